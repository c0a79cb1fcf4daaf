package app.io.graphml.input;

import app.io.graphml.GraphItem;

/** STAND-IN for the host's GraphML I/O. Finds the item a GraphML id names, within a scope such as the id of its node. */
public interface ElementIdResolver {
	
	GraphItem resolve(ParseContext context, String scope, String id);
}

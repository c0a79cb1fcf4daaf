package app.io.graphml.output;

import app.base.NodeRef;
import app.io.graphml.GraphItem;

/** STAND-IN for the host's GraphML I/O. Gives the GraphML id of an item that belongs to a node. */
public interface IdProvider {
	
	String getId(GraphItem item, NodeRef node, WriteContext context);
}

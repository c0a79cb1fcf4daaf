package app.io.graphml;

/** STAND-IN for the host's GraphML I/O. An item of a graph that GraphML refers to by an id, such as a node port. */
public interface GraphItem {
}

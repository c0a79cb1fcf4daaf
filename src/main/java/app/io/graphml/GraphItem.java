package app.io.graphml;

/** An item of a graph that GraphML refers to by an id, such as a node port. */
public interface GraphItem {
}

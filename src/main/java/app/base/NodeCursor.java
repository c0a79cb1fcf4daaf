package app.base;

/** A node cursor in EdgeBundleRouter's protocol: next() returns the current node without moving. */
public class NodeCursor {
  private final Object[] nodes;
  private int index;

  public NodeCursor(Object[] nodes) {
    this.nodes = nodes;
  }

  public boolean hasNext() {
    return index < nodes.length;
  }

  public NodeRef next() {
    return (NodeRef) nodes[index];
  }

  public void advance() {
    index++;
  }
}

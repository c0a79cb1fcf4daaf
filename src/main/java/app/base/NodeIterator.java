package app.base;

/** A cursor over a snapshot of nodes; node() is null once it is exhausted. */
public class NodeIterator {
  private final Object[] nodes;
  private int index;

  public NodeIterator(Object[] nodes) {
    this.nodes = nodes;
  }

  public boolean ok() {
    return index < nodes.length;
  }

  public boolean valid() {
    return ok();
  }

  public NodeRef node() {
    return ok() ? (NodeRef) nodes[index] : null;
  }

  public void next() {
    index++;
  }

  public int size() {
    return nodes.length;
  }
}

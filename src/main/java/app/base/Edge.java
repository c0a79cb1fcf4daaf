package app.base;

/** A directed edge between two nodes. */
public class Edge {
  NodeRef source;
  NodeRef target;
  private boolean linked;
  private boolean virtual;

  public Edge(NodeRef source, NodeRef target) {
    this.source = source;
    this.target = target;
  }

  public NodeRef source() {
    return source;
  }

  public NodeRef getSource() {
    return source();
  }

  public NodeRef target() {
    return target;
  }

  public NodeRef getTarget() {
    return target();
  }

  public NodeRef opposite(NodeRef node) {
    return node == source ? target : source;
  }

  public NodeRef getOpposite(NodeRef node) {
    return opposite(node);
  }

  public boolean isVirtual() {
    return virtual;
  }

  public void setVirtual(boolean virtual) {
    this.virtual = virtual;
  }

  /** Whether the edge stands in its nodes' edge lists, that is, whether it is visible. */
  public boolean isLinked() {
    return linked;
  }

  /** Adds the edge to its nodes' edge lists, or takes it out of them. */
  public void link(boolean on) {
    if (on == linked) {
      return;
    }
    linked = on;
    if (on) {
      source.out.add(this);
      target.in.add(this);
    } else {
      source.out.remove(this);
      target.in.remove(this);
    }
  }

  /** Reconnects the edge; a visible edge stays visible. */
  public void setEndpoints(NodeRef source, NodeRef target) {
    boolean was = linked;
    link(false);
    this.source = source;
    this.target = target;
    link(was);
  }
}

package app.layout.edgerouting;

import app.base.NodeRef;

/** The node an edge belongs to, such as the group node it runs inside. */
class EdgeOwner {
  private final NodeRef node;

  EdgeOwner(NodeRef node) {
    this.node = node;
  }

  NodeRef getNode() {
    return node;
  }
}

package graph.compaction;

import app.base.NodeRef;

/**
 * What a node of a compaction graph stands for. Types: 0 a node of the input graph or a copy of
 * one, 1 a node attached to another one, 2 a proxy for the far end of a cut edge, 3 a link node.
 */
class NodeEntry {
  private final NodeRef node;
  private final int type;
  private final NodeRef original;
  /** The node this one corresponds to in another graph, or the partner proxy; null if none. */
  NodeRef partner;

  NodeEntry(NodeRef node, int type, NodeRef original) {
    this.node = node;
    this.type = type;
    this.original = original;
  }

  int getType() {
    return type;
  }

  /** The node the entry was made for. */
  NodeRef getLinkId() {
    return node;
  }

  /** The input-graph node this node stands for. */
  NodeRef getOriginal() {
    return original;
  }
}

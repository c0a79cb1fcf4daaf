package graph.compaction;

import app.base.Edge;

/**
 * What an edge of a compaction graph stands for. State 1 marks an edge made for a cut edge: its
 * opposite runs, between the same two nodes, the way the input edge runs.
 */
class EdgeEntry {
  private final Edge original;
  private final int state;
  private final Edge opposite;

  EdgeEntry(Edge original, int state, Edge opposite) {
    this.original = original;
    this.state = state;
    this.opposite = opposite;
  }

  /** The input edge; null for an edge to a link node. */
  Edge getOriginalKey() {
    return original;
  }

  int getState() {
    return state;
  }

  Edge getOpposite() {
    return opposite;
  }
}

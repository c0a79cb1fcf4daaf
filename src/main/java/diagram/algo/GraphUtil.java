package diagram.algo;

import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;

/** Tree tests on the visible part of a graph. */
public final class GraphUtil {
  private GraphUtil() {
  }

  /** Whether the graph is a tree whose edges all point towards its root; one node is a tree. */
  public static boolean isTree(Graph graph) {
    NodeRef root = null;
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      int out = it.node().outDegree();
      if (out > 1 || out == 0 && root != null) {
        return false;
      }
      if (out == 0) {
        root = it.node();
      }
    }
    if (root == null) {
      return false;
    }
    // Each other node has one outgoing edge, so the walk against the edges from the root meets
    // no node twice; it reaches every node only in a tree.
    int reached = 0;
    NodeList queue = new NodeList(root);
    while (!queue.isEmpty()) {
      reached++;
      queue.appendAll(queue.popFirst().predecessors());
    }
    return reached == graph.nodeCount();
  }

  /**
   * The root of a tree: a node without outgoing edges if its edges point to the root (forward),
   * else the first node without incoming edges; null if none.
   */
  public static NodeRef findRoot(Graph graph, boolean forward) {
    NodeRef sink = null;
    NodeRef source = null;
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      NodeRef node = it.node();
      if (node.outDegree() == 0) {
        sink = node;
      }
      if (source == null && node.inDegree() == 0) {
        source = node;
      }
    }
    return forward ? sink : source;
  }
}

package diagram.graph.stage;

import java.util.HashSet;

import app.base.EdgeCursor;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;
import app.layout.NodeLayout;
import diagram.algo.GraphUtil;
import diagram.graph.Node2;

/**
 * A layered tree layout: each node above its children, the subtrees side by side, a parent
 * centred over its children. Edges are followed either way, so a tree may point to its root or
 * away from it; the tree hangs from GraphUtil.findRoot, further components stand to the right.
 */
public class BranchKind implements Node2 {
  static final double GAP = 20;

  public void doLayout(Graph graph) {
    HashSet placed = new HashSet();
    NodeList roots = new NodeList(graph.nodes());
    NodeRef root = GraphUtil.findRoot(graph, GraphUtil.isTree(graph));
    if (root != null) {
      roots.addNode(root);
    }
    double from = 0;
    for (NodeIterator it = roots.nodes(); it.ok(); it.next()) {
      if (placed.add(it.node())) {
        from = place(graph, it.node(), placed, from, 0) + GAP;
      }
    }
  }

  /** Whether the layers run from left to right instead of from top to bottom. */
  boolean isHorizontal() {
    return false;
  }

  /**
   * Places the subtree of the node with its layer at depth and its breadth starting at from;
   * returns where the subtree's breadth ends.
   */
  private double place(Graph graph, NodeRef node, HashSet placed, double from, double depth) {
    NodeLayout layout = graph.getNodeLayout(node);
    boolean horizontal = isHorizontal();
    double breadth = horizontal ? layout.getHeight() : layout.getWidth();
    double next = depth + GAP + (horizontal ? layout.getWidth() : layout.getHeight());
    double end = from - GAP;
    for (EdgeCursor c = node.getAllEdges(); c.ok(); c.next()) {
      NodeRef child = c.edge().opposite(node);
      if (placed.add(child)) {
        end = place(graph, child, placed, end + GAP, next);
      }
    }
    double at = Math.max(from, (from + end - breadth) / 2);
    if (horizontal) {
      layout.setLocation(depth, at);
    } else {
      layout.setLocation(at, depth);
    }
    return Math.max(end, at + breadth);
  }
}

package app.layout;

import app.base.NodeRef;
import app.geom.Rect;

/** Bounds of nodes in a graph's layout. */
public final class BoundsFactory {
  private BoundsFactory() {
  }

  /** The node's box. */
  public static Rect getBounds(Graph graph, NodeRef node) {
    return graph.getBounds(node);
  }
}

package app.layout;

import app.base.Cursor;
import app.base.Edge;
import app.base.NodeRef;
import app.geom.LabelBox;
import app.geom.Rect;

/** Bounds of nodes in a graph's layout. */
public final class BoundsFactory {
  private BoundsFactory() {
  }

  /** The node's box. */
  public static Rect getBounds(Graph graph, NodeRef node) {
    return graph.getBounds(node);
  }

  /**
   * The node's box joined with the boxes of its outgoing edges' labels: an edge label keeps its
   * offset from the edge's source end, so these labels go with the node.
   */
  public static Rect boundsOf(Graph graph, NodeRef node) {
    Rect bounds = graph.getBounds(node);
    double left = bounds.x;
    double top = bounds.y;
    double right = bounds.x + bounds.width;
    double bottom = bounds.y + bounds.height;
    for (Cursor edges = node.getEdges(); edges.hasNext(); edges.advance()) {
      Edge edge = edges.next();
      LabelLayout[] labels = graph.getEdgeLabelLayouts(edge);
      for (int i = 0; i < labels.length; i++) {
        LabelBox box = labels[i].getModel().getBox(labels[i].getLabel().getSize(), graph.getEdgeLayout(edge),
            graph.getNodeLayout(node), graph.getNodeLayout(edge.target()), labels[i].getParameter());
        left = Math.min(left, box.x);
        top = Math.min(top, box.y);
        right = Math.max(right, box.x + box.width);
        bottom = Math.max(bottom, box.y + box.height);
      }
    }
    return new Rect(left, top, right - left, bottom - top);
  }
}

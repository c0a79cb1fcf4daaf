package app.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import app.base.NodeRef;
import app.geom.Rect;
import M.l.hierarchy.HierarchyManager;

/**
 * Paints a graph's nodes as plain boxes in the order of the hierarchy traversal, so a child
 * covers its parent.
 */
class GraphRenderer {
  final ArrayList renderOrder = new ArrayList();

  /** Collects the paint order; a graph without a hierarchy manager is one flat level. */
  void collect(Graph graph) {
    renderOrder.clear();
    HierarchyManager hierarchy = graph.getHierarchyManager();
    if (hierarchy == null) {
      hierarchy = new HierarchyManager();
    }
    hierarchy.traverse(hierarchy.getRoot(graph), new RenderOrderCollector(this, renderOrder));
  }

  /** Paints each node of the paint order as a white box with a black outline. */
  void paint(Graphics2D g, Graph graph) {
    for (int i = 0; i < renderOrder.size(); i++) {
      Rect box = graph.getBounds((NodeRef) renderOrder.get(i));
      Rectangle2D.Double shape = new Rectangle2D.Double(box.x, box.y, box.width, box.height);
      g.setColor(Color.WHITE);
      g.fill(shape);
      g.setColor(Color.BLACK);
      g.draw(shape);
    }
  }
}

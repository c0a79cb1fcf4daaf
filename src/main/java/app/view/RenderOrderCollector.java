package app.view;

import java.util.ArrayList;

import app.base.NodeRef;
import M.l.hierarchy.NodeVisitor;

/**
 * A visitor that appends each visited node to a render order list.
 */
class RenderOrderCollector implements NodeVisitor {
  private final GraphRenderer outer;

  private final ArrayList renderOrder;

  RenderOrderCollector(GraphRenderer outer, ArrayList renderOrder) {
    this.outer = outer;
    this.renderOrder = renderOrder;
  }

  // implements NodeVisitor
  public void visitNode(NodeRef node) {
    // Appends in visit order, so the list keeps the traversal order, including repeats.
    renderOrder.add(node);
  }
}

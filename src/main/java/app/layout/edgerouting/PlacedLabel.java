package app.layout.edgerouting;

import app.base.NodeRef;
import app.geom.Rect;

/** A node whose box is placed and fixed. */
class PlacedLabel {
  private final Rect bounds;
  private final NodeRef node;

  PlacedLabel(Rect bounds, NodeRef node) {
    this.bounds = bounds;
    this.node = node;
  }

  Rect getBounds() {
    return bounds;
  }

  NodeRef getNode() {
    return node;
  }
}

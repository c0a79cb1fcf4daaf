package app.layout.edgerouting;

import app.base.NodeRef;
import app.geom.Rect;

/** Makes the record of a placed node. */
class PlacementFactory {
  PlacedLabel create(Rect bounds, NodeRef node) {
    return new PlacedLabel(bounds, node);
  }
}

package app.layout.edgerouting;

import app.geom.LabelBox;
import app.geom.Rect;
import app.layout.EdgeLayout;
import app.layout.LabelLayout;
import app.layout.NodeLayout;

/** Boxes of edge labels. */
final class EdgeLabelGeometry {
  private EdgeLabelGeometry() {
  }

  /** The box the label's model gives it on the edge, grown by margin on every side. */
  static Rect getLabelBounds(LabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target, double margin) {
    LabelBox box = label.getModel().getBox(label.getLabel().getSize(), edge, source, target, label.getParameter());
    return new Rect(box.x - margin, box.y - margin, box.width + 2.0 * margin, box.height + 2.0 * margin);
  }
}

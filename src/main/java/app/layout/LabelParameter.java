package app.layout;

/** Where an EdgeLabelModel puts a label: the offset of its top-left corner from the edge's source end. */
public class LabelParameter {
  final double dx;
  final double dy;

  LabelParameter(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }
}

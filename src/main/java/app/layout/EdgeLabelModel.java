package app.layout;

import app.geom.LabelBox;
import app.geom.Path;
import app.geom.Point;

/**
 * Places an edge label at a fixed offset from the edge's source end point, so the label moves with
 * that end. An edge without a stored path starts at its source node's centre.
 */
public class EdgeLabelModel {
  public LabelBox getBox(LabelSize size, EdgeLayout edge, NodeLayout source, NodeLayout target, LabelParameter parameter) {
    Point start = start(edge, source);
    return new LabelBox(start.x + parameter.dx, start.y + parameter.dy, size.width, size.height);
  }

  public LabelParameter createParameter(LabelBox box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Point start = start(edge, source);
    return new LabelParameter(box.x - start.x, box.y - start.y);
  }

  private static Point start(EdgeLayout edge, NodeLayout source) {
    Path points = edge.getPoints();
    if (points.size() >= 2) {
      return points.getStart();
    }
    return new Point(source.getX() + source.getWidth() / 2, source.getY() + source.getHeight() / 2);
  }
}

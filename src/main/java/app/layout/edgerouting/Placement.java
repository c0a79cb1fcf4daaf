package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.List;

import app.geom.Point;
import app.geom.Rect;

/**
 * The area a label may be placed in, with the point it would rather be at (the anchor). The
 * alternatives are the cells of a grid laid over the area (the model's grid, or 10 wide without
 * one), except those that meet the node's box.
 */
class Placement extends Rect {
  private final LabelPlacer placer;
  private final Point anchor;
  private final List alternatives = new ArrayList();

  /** A label that slides inside its node: the node's box is no obstacle. */
  Placement(LabelPlacer placer, Rect area, Point anchor, Rect nodeBounds) {
    this(placer, area.x, area.y, area.width, area.height, anchor, null);
  }

  Placement(LabelPlacer placer, double x, double y, double width, double height, Point anchor, Rect nodeBounds) {
    super(x, y, width, height);
    this.placer = placer;
    this.anchor = anchor;
    GridConfig grid = LabelPlacer.getModel(placer).getGrid();
    double step = grid == null ? 10.0 : grid.getSpacing();
    for (double top = Math.floor(y / step) * step; top < y + height; top += step) {
      for (double left = Math.floor(x / step) * step; left < x + width; left += step) {
        double cellX = Math.max(left, x);
        double cellY = Math.max(top, y);
        Rect cell = new Rect(cellX, cellY, Math.min(left + step, x + width) - cellX, Math.min(top + step, y + height) - cellY);
        if (nodeBounds == null || !Rect.intersects(cell, nodeBounds)) {
          alternatives.add(cell);
        }
      }
    }
  }

  List getAlternatives() {
    return alternatives;
  }

  /** How far the anchor is from the nearest point of the alternative a label may take. */
  double distance(Rect alternative) {
    return Point.distance(anchor, LabelPlacer.clampOf(placer, alternative, anchor, anchor));
  }

  Point getAnchor() {
    return anchor;
  }
}

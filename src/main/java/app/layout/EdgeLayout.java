package app.layout;

import app.geom.Path;

/** An edge's path of absolute points: the first is the source end, the last the target end. */
public class EdgeLayout {
  final Path points = new Path();

  /** The stored points; fewer than two means a straight line between the node centres. */
  public Path getPoints() {
    return points;
  }
}

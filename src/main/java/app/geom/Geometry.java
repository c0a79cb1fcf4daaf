package app.geom;

/** Geometry helpers. */
public final class Geometry {
  private Geometry() {
  }

  /**
   * The turn from (x1, y1) over (x2, y2) to (x3, y3): 1 to the left (y axis up), -1 to the right,
   * 0 when the three points lie on one line.
   */
  public static int orientation(double x1, double y1, double x2, double y2, double x3, double y3) {
    double cross = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
    return cross > 0 ? 1 : cross < 0 ? -1 : 0;
  }
}

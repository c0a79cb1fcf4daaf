package app.geom;

/** A vector, such as the step from one point toward another. */
public class Adjustment {
  private double dx;
  private double dy;

  /** The vector from 'from' to 'to'. */
  public Adjustment(Point to, Point from) {
    this.dx = to.x - from.x;
    this.dy = to.y - from.y;
  }

  /** Scales the vector to length 1. */
  public void normalize() {
    setExtra(1.0);
  }

  /** Scales the vector to the given length, keeping its direction. */
  public void setExtra(double length) {
    double scale = length / Math.hypot(dx, dy);
    dx *= scale;
    dy *= scale;
  }

  /** The point moved by the vector. */
  public static Point apply(Point point, Adjustment adjustment) {
    return new Point(point.x + adjustment.dx, point.y + adjustment.dy);
  }
}

/*
 * An immutable point with value equality: equals compares both coordinates with ==, and hashCode
 * combines Double.hashCode of x and y.
 */
package app.geom;

/** An immutable point. */
public class Point {
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double x() {
    return x;
  }

  public double getX() {
    return x();
  }

  public double y() {
    return y;
  }

  public double getY() {
    return y();
  }

  /** Euclidean distance: (0,0) and (3,4) are 5 apart. */
  public static double distance(Point a, Point b) {
    return Math.hypot(a.x - b.x, a.y - b.y);
  }

  /** The midpoint. */
  public static Point between(Point a, Point b) {
    // Averages each coordinate, so (0,0) and (4,2) give (2,1).
    return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
  }

  public boolean equals(Object other) {
    return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}

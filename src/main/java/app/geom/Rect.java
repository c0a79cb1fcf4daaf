/*
 * An immutable rectangle stored as its corner x, y plus width and height. Every test treats the
 * far sides as x + width and y + height.
 */
package app.geom;

/** A rectangle given by its top-left corner and its size. */
public class Rect {
  public final double x;
  public final double y;
  public final double width;
  public final double height;

  public Rect(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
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

  public double width() {
    return width;
  }

  public double getWidth() {
    return width();
  }

  public double height() {
    return height;
  }

  public double getHeight() {
    return height();
  }

  public Point getLocation() {
    return new Point(x, y);
  }

  public Point getCenter() {
    return new Point(x + width / 2, y + height / 2);
  }

  /**
   * Inclusive: a point on any border counts as contained.
   */
  public boolean contains(Point p) {
    return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
  }

  public boolean containsRect(Rect r) {
    // Also inclusive, so a rectangle contains itself.
    return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
  }

  /** Whether the two rectangles overlap with an inner part. */
  public static boolean intersects(Rect a, Rect b) {
    // The strict comparisons mean rectangles that only share a border do not intersect. For
    // [0,0,10x10] and [10,0,5x5], 10 < 10 fails.
    return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
  }

  /** The gap between the two rectangles; 0 when they touch or overlap. */
  public double distanceTo(Rect r) {
    // dx is positive only when the rectangles are apart horizontally, and dy likewise vertically.
    // For [0,0,10x10] and [13,14,5x5], dx = 3 and dy = 4, so the distance is 5.
    double dx = Math.max(0, Math.max(r.x - (x + width), x - (r.x + r.width)));
    double dy = Math.max(0, Math.max(r.y - (y + height), y - (r.y + r.height)));
    return Math.hypot(dx, dy);
  }

  public String toString() {
    return "[" + x + ", " + y + ", " + width + " x " + height + "]";
  }
}

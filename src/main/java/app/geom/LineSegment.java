/*
 * Holds its two points as given. The deltas are end minus start, so a segment from (1,2) to (4,2)
 * has deltaX 3 and deltaY 0.
 */
package app.geom;

/** A straight segment from a start to an end point. */
public class LineSegment {
  private final Point start;
  private final Point end;

  public LineSegment(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  public Point start() {
    return start;
  }

  public Point getStart() {
    return start();
  }

  public Point end() {
    return end;
  }

  public Point getEnd() {
    return end();
  }

  public double getDeltaX() {
    return end.x - start.x;
  }

  public double getDeltaY() {
    return end.y - start.y;
  }

  /**
   * Exact comparison, so a zero-length segment is both horizontal and vertical.
   */
  public boolean isHorizontal() {
    return start.y == end.y;
  }

  public boolean isVertical() {
    return start.x == end.x;
  }
}

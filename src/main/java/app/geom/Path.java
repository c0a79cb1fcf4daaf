/*
 * A Sequence of Points in which segment i joins point i to point i + 1; segments are built on
 * demand, not stored.
 */
package app.geom;

import java.util.Collection;

import app.base.Sequence;

/** A polyline: a sequence of points and the segments between them. */
public class Path extends Sequence {
  public Path() {
  }

  public Path(Collection points) {
    super(points);
  }

  public int getSegmentCount() {
    // n points give n - 1 segments; the max keeps an empty path at 0 instead of -1.
    return Math.max(0, size() - 1);
  }

  public LineSegment getSegment(int index) {
    return new LineSegment((Point) get(index), (Point) get(index + 1));
  }

  public SegmentCursor segments() {
    return new SegmentCursor(this);
  }

  public Point getStart() {
    return (Point) first();
  }

  public Point getEnd() {
    return (Point) last();
  }
}

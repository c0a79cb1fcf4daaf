package app.geom;

/** A cursor over the segments of a path. */
public class SegmentCursor {
  private final Path path;
  private int index;

  SegmentCursor(Path path) {
    this.path = path;
  }

  public boolean ok() {
    return index < path.getSegmentCount();
  }

  public LineSegment segment() {
    return path.getSegment(index);
  }

  public void next() {
    index++;
  }
}

package app.layout.edgerouting;

/** How far a segment is moved sideways from the line of its route nodes (right or down is positive). */
class SegmentOffset {
  private static final double EPSILON = 1e-6;
  final double value;

  SegmentOffset(double value) {
    this.value = value;
  }

  boolean sameAs(SegmentOffset other) {
    return Math.abs(value - other.value) < EPSILON;
  }
}

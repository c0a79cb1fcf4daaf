package app.layout.edgerouting;

import app.geom.Rect;

/**
 * A box in the sort that scores placement alternatives: an alternative, a box of a label of the
 * label's own edges, or an obstacle, hard (overlapping it is an overlap) or soft (a crossing).
 */
class ScoredCandidate {
  static final int ALTERNATIVE = 0;
  static final int EDGE_LABEL = 1;
  static final int HARD = 2;
  static final int SOFT = 3;

  final int kind;
  private final Rect rect;
  private double distance;
  int overlaps;
  int crossings;
  /** The own edges' label boxes an alternative meets; being near its edges earns a bonus. */
  int bends;

  ScoredCandidate(Candidate candidate) {
    this.rect = candidate.getRect();
    this.kind = EDGE_LABEL;
  }

  ScoredCandidate(Rect rect, double distance) {
    this.rect = rect;
    this.distance = distance;
    this.kind = ALTERNATIVE;
  }

  ScoredCandidate(Rect rect, boolean hard) {
    this.rect = rect;
    this.kind = hard ? HARD : SOFT;
  }

  Rect getRect() {
    return rect;
  }

  static int getOverlaps(ScoredCandidate candidate) {
    return candidate.overlaps;
  }

  static int getCrossings(ScoredCandidate candidate) {
    return candidate.crossings;
  }

  static double getDistance(ScoredCandidate candidate) {
    return candidate.distance;
  }

  static int getBends(ScoredCandidate candidate) {
    return candidate.bends;
  }
}

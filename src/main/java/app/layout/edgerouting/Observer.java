package app.layout.edgerouting;

import app.geom.Rect;
import app.geom.SortListener;

/**
 * Counts, for every placement alternative, the boxes it overlaps in the sort, and passes each pair
 * on to next when there is one.
 */
class Observer implements SortListener {
  private final SortListener next;

  Observer(SortListener next) {
    this.next = next;
  }

  public Rect getRect(Object item) {
    return ((ScoredCandidate) item).getRect();
  }

  public void overlap(Object first, Object second) {
    count((ScoredCandidate) first, (ScoredCandidate) second);
    count((ScoredCandidate) second, (ScoredCandidate) first);
    if (next != null) {
      next.overlap(first, second);
    }
  }

  private static void count(ScoredCandidate alternative, ScoredCandidate other) {
    if (alternative.kind != ScoredCandidate.ALTERNATIVE) {
      return;
    }
    if (other.kind == ScoredCandidate.EDGE_LABEL) {
      alternative.bends++;
    } else if (other.kind == ScoredCandidate.HARD) {
      alternative.overlaps++;
    } else if (other.kind == ScoredCandidate.SOFT) {
      alternative.crossings++;
    }
  }
}

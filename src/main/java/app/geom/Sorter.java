package app.geom;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorts boxes from left to right and finds the overlapping ones. */
public final class Sorter {
  private Sorter() {
  }

  /**
   * Sorts the items by the left side of their boxes, then sweeps them and reports every pair whose
   * boxes overlap (Rect.intersects) to the listener, each pair once.
   */
  public static void sort(List items, final SortListener listener) {
    Collections.sort(items, new Comparator() {
      public int compare(Object first, Object second) {
        return Double.compare(listener.getRect(first).x, listener.getRect(second).x);
      }
    });
    Object[] sorted = items.toArray();
    for (int i = 0; i < sorted.length; i++) {
      Rect rect = listener.getRect(sorted[i]);
      for (int j = i + 1; j < sorted.length; j++) {
        Rect other = listener.getRect(sorted[j]);
        if (other.x >= rect.x + rect.width) {
          break;
        }
        if (Rect.intersects(rect, other)) {
          listener.overlap(sorted[i], sorted[j]);
        }
      }
    }
  }
}

package graph.compaction;

import java.util.Comparator;

import app.base.DataProvider;
import app.geom.Rect;

/** Orders nodes by the area of their rectangles in the given map, smallest first. */
class FlagOrder implements Comparator {
  private final DataProvider values;

  FlagOrder(DataProvider values) {
    this.values = values;
  }

  public int compare(Object a, Object b) {
    return Double.compare(GraphCompactor.getRectArea((Rect) values.get(a)),
        GraphCompactor.getRectArea((Rect) values.get(b)));
  }
}

package app.geom;

/** Told by Sorter of every pair of items whose boxes overlap. */
public interface SortListener {
  Rect getRect(Object item);

  void overlap(Object first, Object second);
}

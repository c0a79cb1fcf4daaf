package app.layout;

/** Data-provider keys for edge markers. */
public final class MarkerKeys {
  /** Maps an edge to its EdgeMarker[]. */
  public static final Object EDGE_MARKERS = "MarkerKeys.EDGE_MARKERS";

  private MarkerKeys() {
  }
}

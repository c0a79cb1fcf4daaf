package app.layout;

/** Helpers for edge layouts. */
public final class EdgeUtil {
  private EdgeUtil() {
  }

  /** Drops the stored points: the edge runs straight between its node centres again. */
  public static void resetPath(EdgeLayout layout) {
    layout.points.clear();
  }

  public static LabelFactory createLabelFactory(Graph graph) {
    return new LabelFactory(graph);
  }
}

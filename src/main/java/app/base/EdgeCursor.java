package app.base;

/** A cursor over a snapshot of edges: it survives changes of the graph while it runs. */
public class EdgeCursor {
  private final Object[] edges;
  private int index;

  public EdgeCursor(Object[] edges) {
    this.edges = edges;
  }

  public boolean ok() {
    return index < edges.length;
  }

  public boolean valid() {
    return ok();
  }

  public Edge edge() {
    return ok() ? (Edge) edges[index] : null;
  }

  public void next() {
    index++;
  }

  public int size() {
    return edges.length;
  }
}

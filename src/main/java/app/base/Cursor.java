package app.base;

/**
 * An edge cursor in EdgeBundleRouter's protocol: next() returns the current edge without moving,
 * advance() moves on. It runs over a snapshot.
 */
public class Cursor {
  private final Object[] edges;
  private int index;

  public Cursor(Object[] edges) {
    this.edges = edges;
  }

  public boolean hasNext() {
    return index < edges.length;
  }

  public Edge next() {
    return (Edge) edges[index];
  }

  public void advance() {
    index++;
  }

  public int size() {
    return edges.length;
  }
}

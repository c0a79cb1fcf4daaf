/*
 * Holds edges in a Sequence. getCursor, edges and cursor each build a cursor over a toArray
 * snapshot, so changing the list never disturbs a running cursor.
 */
package app.base;

/** A list of edges. */
public class EdgeList extends Sequence {
  public EdgeList() {
  }

  public EdgeList(Edge edge) {
    add(edge);
  }

  /** A copy of the cursor's remaining edges. */
  public EdgeList(EdgeCursor edges) {
    // Consumes the cursor it is given, which is exhausted afterwards.
    for (; edges.ok(); edges.next()) {
      add(edges.edge());
    }
  }

  public Cursor getCursor() {
    return new Cursor(toArray());
  }

  public EdgeCursor edges() {
    return new EdgeCursor(toArray());
  }

  public EdgeCursor cursor() {
    return edges();
  }

  public Edge last() {
    return (Edge) super.last();
  }

  public Edge firstEdge() {
    return (Edge) first();
  }
}

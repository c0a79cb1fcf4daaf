package diagram.graph.stage;

import app.base.DataProvider;
import app.base.EdgeCursor;
import app.layout.Graph;
import diagram.graph.Node2;
import diagram.transform.Snapshot;

/** A stage that runs another stage on the graph without its flagged edges. */
public class Wrapper implements Node2 {
  /** Key of the edge map that flags the edges the wrapped stage does not see. */
  public static final Object FLAG_KEY = new Object();
  private final Node2 wrapped;

  public Wrapper(Node2 wrapped) {
    this.wrapped = wrapped;
  }

  public Node2 getWrapped() {
    return wrapped;
  }

  public void doLayout(Graph graph) {
    Snapshot snapshot = new Snapshot(graph);
    DataProvider flags = graph.getEdgeFlags(FLAG_KEY);
    if (flags != null) {
      for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
        if (flags.getBool(c.edge())) {
          snapshot.hideEdge(c.edge());
        }
      }
    }
    wrapped.doLayout(graph);
    snapshot.restore();
  }
}

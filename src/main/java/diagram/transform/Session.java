package diagram.transform;

import app.base.Flags;
import app.base.NodeIterator;
import app.layout.Graph;

/** Shows one group of a graph's nodes at a time, the groups given by node values. */
public class Session {
  private final Graph graph;
  private final Flags values;
  private Snapshot hidden;

  public Session(Graph graph, Flags values) {
    this.graph = graph;
    this.values = values;
  }

  public void begin() {
    hidden = new Snapshot(graph);
  }

  /**
   * Shows only the nodes whose value equals the given one and the edges between them; nodes
   * without a value, such as ones made since, are hidden too.
   */
  public void select(Object value) {
    hidden.restore();
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      if (!value.equals(values.get(it.node()))) {
        hidden.hideNode(it.node());
      }
    }
  }

  /** Shows again everything the session hid. */
  public void end() {
    hidden.restore();
  }
}

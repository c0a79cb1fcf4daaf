package diagram.transform;

import java.util.ArrayList;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.NodeRef;
import app.layout.Graph;

/** Hides nodes and edges of a graph and shows them again on restore. */
public class Snapshot {
  private final Graph graph;
  private final ArrayList nodes = new ArrayList();
  private final ArrayList edges = new ArrayList();

  public Snapshot(Graph graph) {
    this.graph = graph;
  }

  /** Hides a visible edge; a hidden one is left alone. */
  public void hideEdge(Edge edge) {
    if (edge.isLinked()) {
      graph.hideEdge(edge);
      edges.add(edge);
    }
  }

  /** Hides the node with its edges. */
  public void hideNode(NodeRef node) {
    for (EdgeCursor c = node.getAllEdges(); c.ok(); c.next()) {
      hideEdge(c.edge());
    }
    graph.hideNode(node);
    nodes.add(node);
  }

  /** Shows again what this snapshot hid, and forgets it. */
  public void restore() {
    for (int i = 0; i < nodes.size(); i++) {
      graph.unhideNode((NodeRef) nodes.get(i));
    }
    for (int i = 0; i < edges.size(); i++) {
      graph.unhideEdge((Edge) edges.get(i));
    }
    nodes.clear();
    edges.clear();
  }
}

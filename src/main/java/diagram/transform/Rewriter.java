package diagram.transform;

import java.util.HashMap;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.layout.Graph;

/** Copies parts of a graph into new graphs. */
public class Rewriter {
  private final CopyFactory factory;

  public Rewriter(CopyFactory factory) {
    this.factory = factory;
  }

  /**
   * A new graph with a copy of each given node (once, with its box) and of every visible edge of
   * source between them; the factory then copies their data. source is left unchanged.
   */
  public Graph createSubgraph(Graph source, NodeIterator nodes) {
    Graph copy = new Graph();
    HashMap copies = new HashMap();
    for (; nodes.ok(); nodes.next()) {
      NodeRef node = nodes.node();
      if (!copies.containsKey(node)) {
        NodeRef created = copy.createNode();
        copy.setNodeLayout(created, source.getNodeLayout(node));
        copies.put(node, created);
      }
    }
    for (EdgeCursor c = source.edges(); c.ok(); c.next()) {
      Edge edge = c.edge();
      NodeRef from = (NodeRef) copies.get(edge.source());
      NodeRef to = (NodeRef) copies.get(edge.target());
      if (from != null && to != null) {
        copies.put(edge, copy.createEdge(from, to));
      }
    }
    factory.copy(source, copy, copies);
    return copy;
  }
}

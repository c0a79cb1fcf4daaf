package diagram.graph;

import app.layout.Graph;

/** A layout stage: it sets the positions of a graph's nodes. */
public interface Node2 {
  void doLayout(Graph graph);
}

package app.layout.edgerouting;

import app.layout.Graph;

/** The graph a Solver works on. */
class SolverContext {
  private final Graph graph;

  SolverContext(Graph graph) {
    this.graph = graph;
  }

  Graph getGraph() {
    return graph;
  }
}

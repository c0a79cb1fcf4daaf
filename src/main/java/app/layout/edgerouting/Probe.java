package app.layout.edgerouting;

import java.util.ArrayList;

import app.base.Edge;

/** A query to a Solver: the edges whose label candidates are wanted. */
class Probe {
  final Solver solver;
  final SolverContext context;
  final ArrayList edges = new ArrayList();

  Probe(Solver solver, SolverContext context) {
    this.solver = solver;
    this.context = context;
  }

  void addEdge(Edge edge) {
    edges.add(edge);
  }
}

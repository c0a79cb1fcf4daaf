package app.layout.edgerouting;

import java.util.HashMap;

/** Finds the candidate boxes of edge labels, and keeps the results it found. */
class Solver {
  final SolverContext context;
  /** The last result per list of probed edges. */
  final HashMap results = new HashMap();
  private final Solution solution = new Solution();

  Solver(SolverContext context) {
    this.context = context;
  }

  Solution getSolution() {
    return solution;
  }
}

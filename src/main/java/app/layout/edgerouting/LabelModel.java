package app.layout.edgerouting;

import app.geom.LineSegment;
import app.layout.Graph;

/** How labels at nodes are placed: the grid, which boxes they keep clear of, and the solver. */
class LabelModel {
  private final PlacementFactory placementFactory = new PlacementFactory();
  private final Solver solver;
  private final GridConfig grid;
  private final boolean avoidEdgeLabels;
  private final boolean avoidLabels;

  /** grid may be null: no snapping. */
  LabelModel(Graph graph, GridConfig grid, boolean avoidEdgeLabels, boolean avoidLabels) {
    this.solver = new Solver(new SolverContext(graph));
    this.grid = grid;
    this.avoidEdgeLabels = avoidEdgeLabels;
    this.avoidLabels = avoidLabels;
  }

  PlacementFactory getPlacementFactory() {
    return placementFactory;
  }

  Solver getSolver() {
    return solver;
  }

  GridConfig getGrid() {
    return grid;
  }

  boolean avoidsEdgeLabels() {
    return avoidEdgeLabels;
  }

  boolean avoidsLabels() {
    return avoidLabels;
  }

  /** A segment of positive length is an obstacle; a point is none. */
  static boolean isObstacle(LineSegment segment) {
    return !segment.start().equals(segment.end());
  }
}

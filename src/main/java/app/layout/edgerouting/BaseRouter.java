package app.layout.edgerouting;

import java.util.List;

/**
 * A router extension. The router calls prepare once, then for each edge it routes the hooks in
 * this order: onEdgeChanged, routeEdges, collectCandidates, (the route is computed),
 * adjustSegments, routeBundles, restoreEdges; and reset at the end.
 */
abstract class BaseRouter {
  static boolean FLAG;
  private LayoutContext context;
  EdgeChange currentChange;

  protected void prepare(LayoutContext context) {
    this.context = context;
  }

  protected void reset() {
    context = null;
    currentChange = null;
  }

  protected void onEdgeChanged(EdgeChange change) {
  }

  protected void routeEdges(EdgeChange change) {
  }

  /** Adds RouteSegments the route of the current change may start along. */
  protected void collectCandidates(List candidates) {
  }

  protected void adjustSegments(EdgeChange change) {
  }

  protected void routeBundles(EdgeChange change) {
  }

  protected void restoreEdges(EdgeChange change) {
  }

  LayoutContext getContext() {
    return context;
  }

  LayoutContext getLayoutContext() {
    return getContext();
  }

  EdgeChange getCurrentChange() {
    return currentChange;
  }
}

package app.layout.edgerouting;

import app.base.Cursor;
import app.base.Edge;
import app.base.EdgeList;

/** The routing of one edge: the edge, the route computed for it, and the layout around it. */
class EdgeChange {
  private final LayoutContext context;
  private final Edge edge;
  private final LayoutInfo layoutInfo;
  private final RouteSet routes = new RouteSet();

  EdgeChange(LayoutContext context, Edge edge, LayoutInfo layoutInfo) {
    this.context = context;
    this.edge = edge;
    this.layoutInfo = layoutInfo;
  }

  LayoutContext getLayoutContext() {
    return context;
  }

  Edge getEdge() {
    return edge;
  }

  /** The edges this change routes. */
  Cursor getChanged() {
    return new EdgeList(edge).getCursor();
  }

  RouteSet getRoutes() {
    return routes;
  }

  LayoutInfo getLayoutInfo() {
    return layoutInfo;
  }

  RouteState getRouteState() {
    return new RouteState(context.getRouting().getBundleOf(edge), edge);
  }

  ChangeSettings getSettings() {
    return new ChangeSettings(context.getRouting().getPortInfo(edge).isForced());
  }

  AnchorAssignment getAnchors(Edge other) {
    return new AnchorAssignment(context.getRouting(), other);
  }

  /** Whether the new route starts or ends at the node. */
  boolean isAnchoredAt(RouteNode node) {
    EdgeRoute route = routes.get(edge);
    return route != null && (route.get(0).getNode() == node || route.get(route.size() - 1).end == node);
  }

  /** Whether the new route passes the node. */
  boolean isCoveredBy(RouteNode node) {
    EdgeRoute route = routes.get(edge);
    if (route == null) {
      return false;
    }
    for (int i = 0; i < route.size(); i++) {
      if (route.get(i).getNode() == node) {
        return true;
      }
    }
    return route.get(route.size() - 1).end == node;
  }
}

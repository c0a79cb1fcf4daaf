package app.layout.edgerouting;

import java.util.HashMap;

import app.base.Edge;

/**
 * The route of every edge in the layout: the route this run gave it, else the route along its
 * current path.
 */
class LayoutInfo {
  private final RoutingMap routing;
  private final HashMap entries = new HashMap();

  LayoutInfo(RoutingMap routing) {
    this.routing = routing;
  }

  /** The edge's entry, or null when its path has no length. */
  EdgeRouteEntry get(Edge edge) {
    EdgeRouteEntry entry = (EdgeRouteEntry) entries.get(edge);
    if (entry == null) {
      EdgeRoute route = EdgeRoute.along(routing.graph.getPath(edge), edge, routing);
      if (route.size() > 0) {
        entry = new EdgeRouteEntry(route);
        entries.put(edge, entry);
      }
    }
    return entry;
  }

  EdgeRoute getRoute(Edge edge) {
    EdgeRouteEntry entry = get(edge);
    return entry == null ? null : entry.route;
  }

  void put(Edge edge, EdgeRoute route) {
    entries.put(edge, new EdgeRouteEntry(route));
  }
}

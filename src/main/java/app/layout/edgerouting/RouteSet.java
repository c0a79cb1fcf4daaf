package app.layout.edgerouting;

import java.util.HashMap;

import app.base.Edge;

/** The routes computed for the edges of one change. */
class RouteSet {
  private final HashMap routes = new HashMap();

  /** The edge's new route, or null when the change has none for it. */
  EdgeRoute get(Edge edge) {
    return (EdgeRoute) routes.get(edge);
  }

  void put(Edge edge, EdgeRoute route) {
    routes.put(edge, route);
  }
}

package app.layout.edgerouting;

import app.base.Edge;

/** An edge with its route. */
class RouteRef {
  Edge edge;
  EdgeRoute route;

  RouteRef(Edge edge, EdgeRoute route) {
    this.edge = edge;
    this.route = route;
  }
}

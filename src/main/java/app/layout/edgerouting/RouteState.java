package app.layout.edgerouting;

import app.base.Edge;

/** The edge a change routes and the bundle it belongs to. */
class RouteState {
  private final EdgeBundle owner;
  private final Edge edge;

  RouteState(EdgeBundle owner, Edge edge) {
    this.owner = owner;
    this.edge = edge;
  }

  EdgeBundle getOwner() {
    return owner;
  }

  Edge getEdge() {
    return edge;
  }
}

package app.layout.edgerouting;

import app.base.Edge;

/** The routing's table for placing bundles: the placement settings and each edge's port info. */
class RouteTable {
  private final RoutingMap routing;
  private final PlacementSettings placement;

  RouteTable(RoutingMap routing, PlacementSettings placement) {
    this.routing = routing;
    this.placement = placement;
  }

  PlacementSettings getPlacement() {
    return placement;
  }

  PortInfo getPortInfo(Edge edge) {
    return routing.getPortInfo(edge);
  }
}

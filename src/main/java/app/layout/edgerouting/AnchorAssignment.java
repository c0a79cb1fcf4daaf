package app.layout.edgerouting;

import java.util.List;

import app.base.Edge;

/** Gives an edge new port candidates: primary ones at its source end, secondary ones at its target end. */
class AnchorAssignment {
  private final RoutingMap routing;
  private final Edge edge;

  AnchorAssignment(RoutingMap routing, Edge edge) {
    this.routing = routing;
    this.edge = edge;
  }

  void setPrimaryAnchors(List anchors) {
    routing.setRoutes(edge, anchors, true);
  }

  void setSecondaryAnchors(List anchors) {
    routing.setRoutes(edge, anchors, false);
  }
}

package app.layout.edgerouting;

import java.util.List;

import app.base.Edge;

/** The points the port info of an edge asks its route to follow. */
class RoutingSlotSource implements SlotSource {
  private final RoutingMap routing;

  RoutingSlotSource(RoutingMap routing) {
    this.routing = routing;
  }

  public boolean hasSlots(Edge edge) {
    return routing.getPortInfo(edge).getPoints() != null;
  }

  public List getSlots(Edge edge) {
    return routing.getPortInfo(edge).getPoints();
  }
}

package app.layout.edgerouting;

import java.util.List;

import app.base.Edge;
import app.layout.Graph;

/** The path points of the edges this run does not route. */
class GraphSlotSource implements SlotSource {
  private final Graph graph;
  private final RoutingMap routing;

  GraphSlotSource(Graph graph, RoutingMap routing) {
    this.graph = graph;
    this.routing = routing;
  }

  public boolean hasSlots(Edge edge) {
    return !routing.isFixed(edge);
  }

  public List getSlots(Edge edge) {
    return graph.getPath(edge);
  }
}

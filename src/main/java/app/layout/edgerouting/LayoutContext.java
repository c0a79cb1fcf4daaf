package app.layout.edgerouting;

import app.base.Edge;
import app.layout.Graph;

/** What one routing run works on: the graph, its routing map and the settings. */
class LayoutContext {
  private final Graph graph;
  private final RoutingMap routing;
  private final RouterSettings settings;

  LayoutContext(Graph graph, RoutingMap routing, RouterSettings settings) {
    this.graph = graph;
    this.routing = routing;
    this.settings = settings;
  }

  Graph getGraph() {
    return graph;
  }

  RoutingMap getRouting() {
    return routing;
  }

  RoutingMap getRoutingData() {
    return getRouting();
  }

  EdgeInfo getEdgeInfo(Edge edge) {
    return routing.getEdgeInfo(edge);
  }

  RouterSettings getSettings() {
    return settings;
  }
}

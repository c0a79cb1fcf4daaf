package app.layout.edgerouting;

import java.util.HashMap;

import app.base.Cursor;
import app.base.Edge;
import app.base.EdgeList;
import app.base.NodeRef;

/**
 * Edges that meet one node (the target node) under one key and are to leave it along one route:
 * once placed, they run from a hub node (the source node), and a join edge (the main edge) runs
 * between the two. A bundle built from handles is closed: its lanes are not regrouped.
 */
class EdgeBundle {
  private final NodeRef node;
  private final EdgeList edges;
  private final boolean forced;
  private final boolean closed;
  private final RoutingMap routing;
  private final HashMap routes = new HashMap();
  private NodeRef hub;
  private Edge join;

  /**
   * Registers the bundle with its edges and keeps the routes that the edges this run does not
   * route have now.
   */
  EdgeBundle(NodeRef node, EdgeList edges, boolean forced, boolean handle, Object key, RoutingMap routing) {
    this.node = node;
    this.edges = edges;
    this.forced = forced;
    this.closed = handle;
    this.routing = routing;
    for (Cursor c = edges.getCursor(); c.hasNext(); c.advance()) {
      Edge edge = c.next();
      EdgeInfo info = routing.getEdgeInfo(edge);
      if (info.bundle == null) {
        info.bundle = this;
      } else {
        info.otherBundle = this;
      }
      EdgeRoute route = EdgeRoute.along(routing.graph.getPath(edge), edge, routing);
      if (!info.fixed && route.size() > 0) {
        routes.put(edge, route);
      }
    }
  }

  EdgeList getEdges() {
    return edges;
  }

  /** Takes the edge out of the bundle and unregisters it. */
  void removeEdge(Edge edge) {
    int index = edges.indexOf(edge);
    if (index >= 0) {
      edges.remove(index);
    }
    EdgeInfo info = routing.getEdgeInfo(edge);
    if (info.bundle == this) {
      info.bundle = null;
    }
    if (info.otherBundle == this) {
      info.otherBundle = null;
    }
  }

  NodeRef getTargetNode() {
    return node;
  }

  NodeRef getSourceNode() {
    return hub;
  }

  Edge getMainEdge() {
    return join;
  }

  void setHandle(NodeRef hub) {
    this.hub = hub;
  }

  void setJoin(Edge join) {
    this.join = join;
  }

  boolean isForced() {
    return forced;
  }

  /** Whether the bundle is placed: it has its hub and its join. */
  boolean isRoutable() {
    return hub != null && join != null;
  }

  boolean isClosed() {
    return closed;
  }

  /** The route the edge had when the bundle was made, for edges this run does not route; else null. */
  EdgeRoute getRoute(Edge edge) {
    return (EdgeRoute) routes.get(edge);
  }

  boolean touchesSource(Edge edge) {
    return edge.getSource() == node;
  }

  boolean touchesTarget(Edge edge) {
    return edge.getTarget() == node;
  }
}

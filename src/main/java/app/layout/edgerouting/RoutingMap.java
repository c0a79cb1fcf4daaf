package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.base.DataProvider;
import app.base.Edge;
import app.base.NodeRef;
import app.geom.Point;
import app.layout.EdgeSpec;
import app.layout.Graph;
import app.layout.NodeLayout;
import app.layout.PortConstraint;

/**
 * The routing's store: an EdgeInfo per edge, the bundles, the route nodes by point, and the hub
 * nodes and join edges it adds to the graph for bundles.
 */
class RoutingMap extends LabelSideInfo {
  final Graph graph;
  private final boolean bundling;
  private final HashMap infos = new HashMap();
  private final ArrayList bundles = new ArrayList();
  private final HashMap routeNodes = new HashMap();

  RoutingMap(Graph graph, boolean bundling) {
    this.graph = graph;
    this.bundling = bundling;
  }

  EdgeInfo getEdgeInfo(Edge edge) {
    EdgeInfo info = (EdgeInfo) infos.get(edge);
    if (info == null) {
      info = new EdgeInfo();
      infos.put(edge, info);
    }
    return info;
  }

  boolean isBundling() {
    return bundling;
  }

  /** Every bundle created, placed or not. */
  Collection getBundles() {
    return bundles;
  }

  void addBundle(EdgeBundle bundle) {
    bundles.add(bundle);
  }

  EdgeBundle getBundleOf(Edge edge) {
    return getEdgeInfo(edge).bundle;
  }

  /** The second bundle the edge is registered with, or null. */
  EdgeBundle getOtherBundle(Edge edge) {
    return getEdgeInfo(edge).otherBundle;
  }

  void setBundle(Edge edge, EdgeBundle bundle) {
    getEdgeInfo(edge).bundle = bundle;
  }

  /** Whether this run routes the edge; other edges keep their paths. */
  boolean isFixed(Edge edge) {
    return getEdgeInfo(edge).fixed;
  }

  Object getBundleKey(Edge edge, boolean source) {
    return getEdgeInfo(edge).bundleKeys[EdgeInfo.end(source)];
  }

  Object getHandle(Edge edge, boolean source) {
    return getEdgeInfo(edge).handles[EdgeInfo.end(source)];
  }

  /** Sets the port candidates of the end; null leaves it none. */
  void setRoutes(Edge edge, Collection candidates, boolean source) {
    getEdgeInfo(edge).candidates[EdgeInfo.end(source)] = candidates == null ? null : new ArrayList(candidates);
  }

  void setEdgeSpec(Edge edge, EdgeSpec spec, boolean source) {
    getEdgeInfo(edge).specs[EdgeInfo.end(source)] = spec;
  }

  /** The end starts afresh: no route key, and the given port candidates. */
  void clearRoute(Edge edge, Collection candidates, boolean source) {
    getEdgeInfo(edge).routes[EdgeInfo.end(source)] = null;
    setRoutes(edge, candidates, source);
  }

  /** Ends at one node with equal route keys share one port. */
  void putRoute(Edge edge, Object key, boolean source) {
    getEdgeInfo(edge).routes[EdgeInfo.end(source)] = key;
  }

  Object getRoute(Edge edge, boolean source) {
    return getEdgeInfo(edge).routes[EdgeInfo.end(source)];
  }

  /** Drops the route keys, port candidates and specs of both ends. */
  void clearRouting(Edge edge) {
    for (int i = 0; i < 2; i++) {
      clearRoute(edge, null, i == 0);
      setEdgeSpec(edge, null, i == 0);
    }
  }

  PortInfo getPortInfo(Edge edge) {
    return getEdgeInfo(edge).portInfo;
  }

  void setPortInfo(Edge edge, PortInfo info) {
    getEdgeInfo(edge).portInfo = info;
  }

  /** A new hub node: a point-sized node at the point. */
  NodeRef getNodeOf(Point point) {
    NodeRef hub = graph.createNode();
    NodeLayout layout = graph.getNodeLayout(hub);
    layout.setSize(0, 0);
    layout.setCenter(point.x, point.y);
    return hub;
  }

  /**
   * A new join edge between the bundle node and its hub, routed in this run. It runs into the
   * hub when edges leave the hub, else out of it.
   */
  Edge getJoin(NodeRef mark, NodeRef hub) {
    Edge join = hub.outDegree() > 0 ? graph.createEdge(mark, hub) : graph.createEdge(hub, mark);
    getEdgeInfo(join).fixed = true;
    return join;
  }

  void setVirtual(Edge edge, boolean virtual) {
    edge.setVirtual(virtual);
  }

  /** The route node at the point; one per point. */
  RouteNode getRouteNode(Point point) {
    RouteNode node = (RouteNode) routeNodes.get(point);
    if (node == null) {
      node = new RouteNode(point);
      routeNodes.put(point, node);
    }
    return node;
  }

  /** Piece edges of split edges to their original edge. */
  private final HashMap originals = new HashMap();

  private Edge original(Edge edge) {
    Edge original = (Edge) originals.get(edge);
    return original == null ? edge : original;
  }

  /**
   * The representative of the edge, or of the edge it is a piece of (RouteOptions.REPRESENTATIVE_KEY),
   * else the edge itself. Edges with one representative form a group.
   */
  Object getRepresentative(Edge edge) {
    DataProvider provider = graph.getDataProvider(RouteOptions.REPRESENTATIVE_KEY);
    Object representative = provider == null ? null : provider.get(original(edge));
    return representative == null ? edge : representative;
  }

  boolean isRoutingEnabled(Edge edge) {
    return isFixed(edge);
  }

  void setRoutingEnabled(Edge edge, boolean enabled) {
    getEdgeInfo(edge).fixed = enabled;
  }

  /** The edge's bend data on its PortInfo, with the style of its original edge (RouteOptions.STYLE_KEY). */
  EdgeBendData getEdgeData(Edge edge) {
    DataProvider styles = graph.getDataProvider(RouteOptions.STYLE_KEY);
    return new EdgeBendData(getPortInfo(edge), styles == null ? 0 : styles.getInt(original(edge)));
  }

  void setEdgeData(Edge edge, EdgeBendData data) {
    setPortInfo(edge, data.info);
  }

  /** A new point-sized node at the point. */
  NodeRef createNode(Point point) {
    return getNodeOf(point);
  }

  Edge createEdge(NodeRef source, NodeRef target) {
    return graph.createEdge(source, target);
  }

  void setOriginalEdge(Edge piece, Edge original) {
    originals.put(piece, original);
  }

  /** The port candidates of the end, or null. */
  Collection getPortCandidates(Edge edge, boolean source) {
    return getEdgeInfo(edge).getPortCandidates(source);
  }

  /** The port constraint of the end, or null. */
  PortConstraint getPortConstraint(Edge edge, boolean source) {
    return (PortConstraint) getEdgeInfo(edge).specs[EdgeInfo.end(source)];
  }

  void setPortInfo(Edge edge, Collection candidates, boolean source) {
    setRoutes(edge, candidates, source);
  }

  void setPortInfo(Edge edge, PortConstraint constraint, boolean source) {
    setEdgeSpec(edge, constraint, source);
  }

  /** A virtual edge, a helper of the routing, is no obstacle to labels. */
  boolean isIgnored(Edge edge) {
    return edge.isVirtual();
  }
}

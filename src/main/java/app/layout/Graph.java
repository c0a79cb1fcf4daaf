package app.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.Flags;
import app.base.NodeCursor;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;

/**
 * A graph with a layout: nodes with boxes, edges with paths of absolute points, and data
 * providers registered by key. Hidden nodes and edges leave the graph until they are unhidden;
 * cursors run over snapshots, so they survive changes while they run.
 */
public class Graph {
  private final ArrayList nodes = new ArrayList();
  private final ArrayList edges = new ArrayList();
  private final HashMap nodeLayouts = new HashMap();
  private final HashMap edgeLayouts = new HashMap();
  private final HashMap providers = new HashMap();
  private final HashMap labels = new HashMap();

  public NodeRef createNode() {
    NodeRef node = new NodeRef();
    nodes.add(node);
    nodeLayouts.put(node, new NodeLayout());
    return node;
  }

  public Edge createEdge(NodeRef source, NodeRef target) {
    Edge edge = new Edge(source, target);
    edge.link(true);
    edges.add(edge);
    edgeLayouts.put(edge, new EdgeLayout());
    return edge;
  }

  public void hideEdge(Edge edge) {
    edge.link(false);
    edges.remove(edge);
  }

  public void unhideEdge(Edge edge) {
    if (!edge.isLinked()) {
      edge.link(true);
      edges.add(edge);
    }
  }

  /** Hides the node together with its edges. */
  public void hideNode(NodeRef node) {
    for (EdgeCursor c = node.getAllEdges(); c.ok(); c.next()) {
      hideEdge(c.edge());
    }
    nodes.remove(node);
  }

  public void unhideNode(NodeRef node) {
    if (!nodes.contains(node)) {
      nodes.add(node);
    }
  }

  public void removeEdge(Edge edge) {
    hideEdge(edge);
  }

  /** Removes the node and its edges; a node that is gone already is left alone. */
  public void removeNode(NodeRef node) {
    hideNode(node);
  }

  public boolean contains(NodeRef node) {
    return nodes.contains(node);
  }

  public void reverseEdge(Edge edge) {
    edge.setEndpoints(edge.target(), edge.source());
    Collections.reverse(getEdgeLayout(edge).points);
  }

  public void setEndpoints(Edge edge, NodeRef source, NodeRef target) {
    edge.setEndpoints(source, target);
  }

  public NodeIterator nodes() {
    return new NodeIterator(nodes.toArray());
  }

  public NodeRef[] getNodes() {
    return (NodeRef[]) nodes.toArray(new NodeRef[nodes.size()]);
  }

  public NodeCursor getNodeCursor() {
    return new NodeCursor(nodes.toArray());
  }

  public EdgeCursor edges() {
    return new EdgeCursor(edges.toArray());
  }

  public int nodeCount() {
    return nodes.size();
  }

  public int getNodeTotal() {
    return nodeCount();
  }

  public int getNodeCount() {
    return nodeCount();
  }

  public int edgeCount() {
    return edges.size();
  }

  public int getEdgeTotal() {
    return edgeCount();
  }

  public void addDataProvider(Object key, DataProvider provider) {
    providers.put(key, provider);
  }

  /** The provider registered under the key, or null. */
  public DataProvider getDataProvider(Object key) {
    return (DataProvider) providers.get(key);
  }

  public DataProvider getAttributes(Object key) {
    return getDataProvider(key);
  }

  public DataProvider getEdgeFlags(Object key) {
    return getDataProvider(key);
  }

  /** A node map; unset nodes read as null, false and 0. No release call is needed. */
  public Flags createFlags() {
    return new Flags();
  }

  public Flags createNodeFlags() {
    return createFlags();
  }

  public Flags createNodeMap() {
    return createFlags();
  }

  public EdgeMap createEdgeMap() {
    return new EdgeMap();
  }

  public void releaseFlags(Flags flags) {
  }

  public void disposeNodeFlags(Flags flags) {
    releaseFlags(flags);
  }

  public NodeLayout getNodeLayout(NodeRef node) {
    return (NodeLayout) nodeLayouts.get(node);
  }

  /** Copies the box of the given layout onto the node. */
  public void setNodeLayout(NodeRef node, NodeLayout layout) {
    NodeLayout own = getNodeLayout(node);
    own.setLocation(layout.getX(), layout.getY());
    own.setSize(layout.getWidth(), layout.getHeight());
  }

  public Rect getBounds(NodeRef node) {
    NodeLayout layout = getNodeLayout(node);
    return new Rect(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
  }

  public Point getCenter(NodeRef node) {
    return getBounds(node).getCenter();
  }

  public Point getNodeOffsets(NodeRef node) {
    return getCenter(node);
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    return (EdgeLayout) edgeLayouts.get(edge);
  }

  /**
   * The edge's path: the stored one, which changes in place, or, while none is stored, a new
   * straight line between the node centres.
   */
  public Path getPath(Edge edge) {
    Path points = getEdgeLayout(edge).points;
    if (points.size() >= 2) {
      return points;
    }
    Path line = new Path();
    line.add(getCenter(edge.source()));
    line.add(getCenter(edge.target()));
    return line;
  }

  public Path getPoints(Edge edge) {
    return getPath(edge);
  }

  public void setPath(Edge edge, Collection points) {
    Path own = getEdgeLayout(edge).points;
    if (own != points) {
      ArrayList copy = new ArrayList(points);
      own.clear();
      own.addAll(copy);
    }
  }

  public void setPoints(Edge edge, Collection points) {
    setPath(edge, points);
  }

  /** Sets the absolute source end point. */
  public void setSourcePoint(Edge edge, Point point) {
    Path path = getPath(edge);
    path.set(0, point);
    setPath(edge, path);
  }

  /** Sets the absolute target end point. */
  public void setTargetPoint(Edge edge, Point point) {
    Path path = getPath(edge);
    path.set(path.size() - 1, point);
    setPath(edge, path);
  }

  public Point getSourcePointAbs(Edge edge) {
    return getPath(edge).getStart();
  }

  public Point getTargetPointAbs(Edge edge) {
    return getPath(edge).getEnd();
  }

  /** The source end point relative to the source node's centre. */
  public Point getSourcePortOffset(Edge edge) {
    return offset(getSourcePointAbs(edge), edge.source());
  }

  /** The target end point relative to the target node's centre. */
  public Point getTargetPortOffset(Edge edge) {
    return offset(getTargetPointAbs(edge), edge.target());
  }

  private Point offset(Point point, NodeRef node) {
    Point center = getCenter(node);
    return new Point(point.x - center.x, point.y - center.y);
  }

  /** The edge's labels in the order they were added; an empty array when it has none. */
  public LabelLayout[] getEdgeLabels(Edge edge) {
    ArrayList list = (ArrayList) labels.get(edge);
    return list == null ? new LabelLayout[0] : (LabelLayout[]) list.toArray(new LabelLayout[list.size()]);
  }

  public LabelLayout[] getEdgeLabelLayouts(Edge edge) {
    return getEdgeLabels(edge);
  }

  public void addLabel(Edge edge, LabelLayout label) {
    ArrayList list = (ArrayList) labels.get(edge);
    if (list == null) {
      list = new ArrayList();
      labels.put(edge, list);
    }
    list.add(label);
    label.owner = edge;
  }

  /** The edge the label was added to. */
  public Edge getOwner(LabelLayout label) {
    return label.owner;
  }
}

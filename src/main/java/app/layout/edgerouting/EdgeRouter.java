package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.List;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.geom.LabelBox;
import app.geom.Path;
import app.geom.Point;
import app.layout.EdgeMarker;
import app.layout.Graph;
import app.layout.MarkerKeys;
import app.layout.PortConstraint;
import app.layout.grouping.AnchorSelector;
import app.layout.grouping.LayoutGraph;

/**
 * Routes the edges of a graph orthogonally and bundles edges. Its input are data providers
 * registered on the graph under the keys below, all optional; Keys.BUNDLE maps a handle to the
 * PortCandidate its ends share.
 */
public class EdgeRouter {
  /** Edge to the bundle key of its source end: ends at one node with equal keys leave it along one route. */
  public static final Object SOURCE_BUNDLE = "EdgeRouter.SOURCE_BUNDLE";
  /** Edge to the bundle key of its target end. */
  public static final Object TARGET_BUNDLE = "EdgeRouter.TARGET_BUNDLE";
  /** Edge to the handle of its source end: ends at one node with equal handles share the handle's slot, else are bundled. */
  public static final Object SOURCE_HANDLE = "EdgeRouter.SOURCE_HANDLE";
  /** Edge to the handle of its target end. */
  public static final Object TARGET_HANDLE = "EdgeRouter.TARGET_HANDLE";
  /** Edge to Boolean, whether to route it; without this provider every edge is routed. */
  public static final Object ROUTE = "EdgeRouter.ROUTE";
  /** Edge to the NodeRef it belongs to: edges owned by the node they meet are bundled there in any case. */
  public static final Object OWNER = "EdgeRouter.OWNER";
  /** Edge to the PortConstraint of its source end: the end and a label there keep to the side it fixes. */
  public static final Object SOURCE_PORT = "EdgeRouter.SOURCE_PORT";
  /** Edge to the PortConstraint of its target end. */
  public static final Object TARGET_PORT = "EdgeRouter.TARGET_PORT";
  /** Node to the List of Labels at it: each is placed beside its node after routing and keeps its location. */
  public static final Object LABELS = "EdgeRouter.LABELS";

  private static final double SPACING = 10;
  private static final int PREPARE = 0;
  private static final int CHANGE = 1;
  private static final int ADJUST = 2;
  private static final int RESET = 3;
  private final ArrayList extensions = new ArrayList();
  private GridConfig labelGrid;

  public EdgeRouter() {
    extensions.add(new EdgeBundleRouter());
    extensions.add(new OrthogonalEdgeRouter());
  }

  /** Placed labels snap to a grid of this spacing. */
  public void setLabelGrid(double spacing) {
    labelGrid = new GridConfig(spacing);
  }

  /** Gives each edge to route a new path; bundled edges share the first part of it. */
  public void route(Graph graph) {
    boolean bundling = graph.getDataProvider(SOURCE_BUNDLE) != null || graph.getDataProvider(TARGET_BUNDLE) != null
        || graph.getDataProvider(SOURCE_HANDLE) != null || graph.getDataProvider(TARGET_HANDLE) != null;
    RoutingMap routing = new RoutingMap(graph, bundling);
    DataProvider routed = graph.getDataProvider(ROUTE);
    DataProvider owner = graph.getDataProvider(OWNER);
    EdgeMap owners = owner == null ? null : new EdgeMap();
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Edge edge = c.edge();
      EdgeInfo info = routing.getEdgeInfo(edge);
      info.fixed = routed == null || routed.getBool(edge);
      info.bundleKeys[0] = value(graph, SOURCE_BUNDLE, edge);
      info.bundleKeys[1] = value(graph, TARGET_BUNDLE, edge);
      info.handles[0] = value(graph, SOURCE_HANDLE, edge);
      info.handles[1] = value(graph, TARGET_HANDLE, edge);
      info.specs[0] = (PortConstraint) value(graph, SOURCE_PORT, edge);
      info.specs[1] = (PortConstraint) value(graph, TARGET_PORT, edge);
      if (owners != null && owner.get(edge) != null) {
        owners.set(edge, new EdgeOwner((NodeRef) owner.get(edge)));
      }
    }
    LayoutContext context = new LayoutContext(graph, routing, new RouterSettings(new Spacing(SPACING)));
    if (bundling) {
      RouteTable table = new RouteTable(routing, new PlacementSettings(new OrthogonalStrategy()));
      ArrayList bundles = EdgeBundleRouter.buildBundles(graph, routing, owners);
      EdgeBundleRouter.layoutBundles(graph, table, routing, owners, EdgeBundleRouter.groupByHandle(graph, routing), bundles);
      AnchorSelector selector = new AnchorSelector(graph);
      EdgeBundleRouter.assignBundles(graph, selector, table, routing, owners, bundles);
      selector.dispose();
    }
    // Edges of which only some segments are to be rerouted are split into pieces (RouteOptions).
    RouteOptions options = (RouteOptions) graph.getDataProvider(RouteOptions.REROUTE_KEY);
    ArrayList split = null;
    if (options != null) {
      options.useMarkers = options.isMarkerPlacementEnabled() && graph.getDataProvider(MarkerKeys.EDGE_MARKERS) != null;
      split = OrthogonalEdgeRouter.buildRouteSegments(graph, options, routing, new EdgeMap());
    }
    // Join edges first: routing one gives the port candidates of its bundle's edges at the hub.
    EdgeList edges = new EdgeList();
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      EdgeBundle bundle = routing.getBundleOf(c.edge());
      if (bundle != null && bundle.getMainEdge() == c.edge()) {
        edges.add(0, c.edge());
      } else if (routing.isFixed(c.edge())) {
        edges.add(c.edge());
      }
    }
    LayoutInfo layout = new LayoutInfo(routing);
    OrthogonalPathSearch search = new OrthogonalPathSearch(context);
    run(PREPARE, context, null);
    for (EdgeCursor c = edges.edges(); c.ok(); c.next()) {
      EdgeChange change = new EdgeChange(context, c.edge(), layout);
      ArrayList candidates = new ArrayList();
      run(CHANGE, change, candidates);
      EdgeRoute route = search.route(c.edge(), candidates);
      change.getRoutes().put(c.edge(), route);
      layout.put(c.edge(), route);
      run(ADJUST, change, null);
    }
    for (EdgeCursor c = edges.edges(); c.ok(); c.next()) {
      graph.setPath(c.edge(), layout.getRoute(c.edge()).getPath());
      if (options != null && options.useMarkers) {
        placeMarkers(graph, c.edge());
      }
    }
    OrthogonalEdgeRouter.unshiftEdgeLabels(routing, split);
    OrthogonalEdgeRouter.finalizeEdgeRoutes(graph, routing, split);
    run(RESET, null, null);
    EdgeBundleRouter.resolveBundles(graph, routing);
    placeLabels(graph, routing);
  }

  /**
   * Places the LABELS beside their nodes, clear of edge labels too, along the final paths, whose
   * bends go to the edge infos.
   */
  private void placeLabels(Graph graph, RoutingMap routing) {
    DataProvider labels = graph.getDataProvider(LABELS);
    if (labels == null) {
      return;
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Path path = graph.getPath(c.edge());
      routing.getEdgeInfo(c.edge()).points = new ArrayList(path.subList(1, path.size() - 1));
    }
    LabelPlacer placer = new LabelPlacer(graph, new LayoutGraph(graph), new LabelModel(graph, labelGrid, true, true));
    for (NodeIterator nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      List list = (List) labels.get(nodes.node());
      for (int i = 0; list != null && i < list.size(); i++) {
        Label label = (Label) list.get(i);
        label.setLocation(placer.placeLabel(label, graph, routing, SPACING));
      }
    }
    placer.release(graph);
  }

  /** Moves each marker EDGE_MARKERS gives for the edge, same size, to the middle of its path. */
  private static void placeMarkers(Graph graph, Edge edge) {
    EdgeMarker[] markers = (EdgeMarker[]) graph.getDataProvider(MarkerKeys.EDGE_MARKERS).get(edge);
    Path path = graph.getPath(edge);
    double half = 0;
    for (int i = 0; i < path.getSegmentCount(); i++) {
      half += Point.distance((Point) path.get(i), (Point) path.get(i + 1)) / 2;
    }
    Point middle = path.getStart();
    for (int i = 0; i < path.getSegmentCount() && half > 0; i++) {
      Point a = (Point) path.get(i);
      Point b = (Point) path.get(i + 1);
      double length = Point.distance(a, b);
      if (half <= length) {
        middle = new Point(a.x + (b.x - a.x) * half / length, a.y + (b.y - a.y) * half / length);
      }
      half -= length;
    }
    for (int i = 0; markers != null && i < markers.length; i++) {
      LabelBox box = markers[i].getLabel().getBox();
      markers[i].getLabel().setBox(new LabelBox(middle.x - box.width / 2, middle.y - box.height / 2, box.width, box.height));
    }
  }

  /** Runs one step of every extension: the one place where the hooks are called. */
  private void run(int step, Object arg, List candidates) {
    for (int i = 0; i < extensions.size(); i++) {
      BaseRouter extension = (BaseRouter) extensions.get(i);
      if (step == PREPARE) {
        extension.prepare((LayoutContext) arg);
      } else if (step == CHANGE) {
        extension.currentChange = (EdgeChange) arg;
        extension.onEdgeChanged((EdgeChange) arg);
        extension.routeEdges((EdgeChange) arg);
        extension.collectCandidates(candidates);
      } else if (step == ADJUST) {
        extension.adjustSegments((EdgeChange) arg);
        extension.routeBundles((EdgeChange) arg);
        extension.restoreEdges((EdgeChange) arg);
      } else {
        extension.reset();
      }
    }
  }

  private static Object value(Graph graph, Object key, Edge edge) {
    DataProvider provider = graph.getDataProvider(key);
    return provider == null ? null : provider.get(edge);
  }
}

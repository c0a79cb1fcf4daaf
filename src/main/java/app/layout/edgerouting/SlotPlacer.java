package app.layout.edgerouting;

import app.base.Cursor;
import app.base.Edge;
import app.base.Flags;
import app.base.NodeRef;
import app.geom.Point;
import app.geom.Rect;
import app.layout.Graph;
import app.layout.grouping.AnchorSelector;

/** Places bundle hubs. */
class SlotPlacer {
  private static final double DISTANCE = 20;
  private final AnchorSelector selector;
  private final RouteTable table;
  private final Flags hubs;

  SlotPlacer(Graph graph, AnchorSelector selector, RouteTable table) {
    this.selector = selector;
    this.table = table;
    this.hubs = graph.createFlags();
  }

  /**
   * A hub point straight out from the bundle node's side that faces the other ends of its routed
   * edges: beyond the join offset by DISTANCE plus room for the lanes, one port spacing per edge.
   */
  Point choose(EdgeBundle bundle, Graph graph, RoutingMap routing, double joinOffset) {
    NodeRef mark = bundle.getTargetNode();
    Rect box = graph.getBounds(mark);
    Point center = box.getCenter();
    double dx = 0;
    double dy = 0;
    double reach = joinOffset + DISTANCE;
    for (Cursor c = bundle.getEdges().getCursor(); c.hasNext(); c.advance()) {
      Edge edge = c.next();
      if (routing.isFixed(edge)) {
        Point far = graph.getCenter(edge.getOpposite(mark));
        dx += far.x - center.x;
        dy += far.y - center.y;
        reach += table.getPortInfo(edge).getStyle().getSpacing();
      }
    }
    if (Math.abs(dx) > Math.abs(dy)) {
      return new Point(center.x + Math.signum(dx) * (box.width / 2 + reach), center.y);
    }
    return new Point(center.x, center.y + (dy < 0 ? -1 : 1) * (box.height / 2 + reach));
  }

  /**
   * Takes the hub into the layout. With an orthogonal strategy a hub inside a node's box moves
   * out of it to the nearest of four points DISTANCE beyond the box's sides that lies in no box.
   */
  void attach(NodeRef slot, Graph graph, OrthogonalStrategy orthogonal) {
    hubs.setBool(slot, true);
    Point p = graph.getCenter(slot);
    Rect box = orthogonal == null ? null : obstacle(graph, p);
    if (box == null) {
      return;
    }
    Point best = null;
    for (int i = 0; i < 4; i++) {
      double x = i == 0 ? box.x - DISTANCE : i == 1 ? box.x + box.width + DISTANCE : p.x;
      double y = i == 2 ? box.y - DISTANCE : i == 3 ? box.y + box.height + DISTANCE : p.y;
      Point exit = new Point(x, y);
      if (obstacle(graph, exit) == null && (best == null || Point.distance(p, exit) < Point.distance(p, best))) {
        best = exit;
      }
    }
    if (best != null) {
      graph.getNodeLayout(slot).setCenter(best.x, best.y);
    }
  }

  /** The box holding the point of a node other than a hub or a group node, or null. */
  private Rect obstacle(Graph graph, Point p) {
    NodeRef[] nodes = graph.getNodes();
    for (int i = 0; i < nodes.length; i++) {
      Rect box = graph.getBounds(nodes[i]);
      if (!hubs.getBool(nodes[i]) && !selector.hasAnchor(nodes[i]) && box.contains(p)) {
        return box;
      }
    }
    return null;
  }

  /** Called once all hubs are placed: hands the hub marks back to the graph. */
  void finish(Graph graph) {
    graph.releaseFlags(hubs);
  }
}

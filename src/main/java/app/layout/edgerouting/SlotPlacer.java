package app.layout.edgerouting;

import app.base.Cursor;
import app.base.Edge;
import app.base.Flags;
import app.base.NodeRef;
import app.geom.Point;
import app.geom.Rect;
import app.layout.Graph;
import app.layout.NodeLayout;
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
   * Takes the hub into the layout. With an orthogonal strategy a hub inside the box of a node
   * (other than a hub or a group node) moves out of it the shortest way along an axis.
   */
  void attach(NodeRef slot, Graph graph, OrthogonalStrategy orthogonal) {
    hubs.setBool(slot, true);
    if (orthogonal == null) {
      return;
    }
    NodeRef[] nodes = graph.getNodes();
    for (int i = 0; i < nodes.length; i++) {
      Rect box = graph.getBounds(nodes[i]);
      Point p = graph.getCenter(slot);
      if (!hubs.getBool(nodes[i]) && !selector.hasAnchor(nodes[i]) && box.contains(p)) {
        double left = p.x - box.x;
        double right = box.x + box.width - p.x;
        double up = p.y - box.y;
        double down = box.y + box.height - p.y;
        double least = Math.min(Math.min(left, right), Math.min(up, down)) + DISTANCE;
        NodeLayout layout = graph.getNodeLayout(slot);
        if (least == left + DISTANCE) {
          layout.setCenter(p.x - least, p.y);
        } else if (least == right + DISTANCE) {
          layout.setCenter(p.x + least, p.y);
        } else if (least == up + DISTANCE) {
          layout.setCenter(p.x, p.y - least);
        } else {
          layout.setCenter(p.x, p.y + least);
        }
      }
    }
  }

  /** Called once all hubs are placed: hands the hub marks back to the graph. */
  void finish(Graph graph) {
    graph.releaseFlags(hubs);
  }
}

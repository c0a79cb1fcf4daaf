package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.Edge;
import app.base.NodeRef;
import app.geom.Point;
import app.geom.Rect;
import app.layout.EdgeSpec;
import app.layout.PortCandidate;

/**
 * STAND-IN for the router's path search: a plain orthogonal path from the source end to the
 * target end, with no obstacle avoidance. Each end leaves or enters its node on the side its first
 * port candidate names (else its spec's side, else the side facing the other node), at the
 * candidate's offset along that side, with a first and last segment at least as long as the gap
 * and the padding; between the two at most one bend. A candidate segment that starts at the
 * source node gives the start instead. Ends at one node with the same route key share one port.
 */
class OrthogonalPathSearch {
  /** Side codes by Direction: NORTH up, EAST right, SOUTH down, WEST left. */
  private static final int[] SIDES = {1, 4, 2, 8};
  private final LayoutContext context;
  private final HashMap shared = new HashMap();

  OrthogonalPathSearch(LayoutContext context) {
    this.context = context;
  }

  EdgeRoute route(Edge edge, List candidates) {
    RoutingMap routing = context.getRouting();
    PortInfo info = routing.getPortInfo(edge);
    Port start = port(edge, true, candidates);
    Port end = port(edge, false, new ArrayList());
    ArrayList points = new ArrayList();
    points.add(start.point);
    Point first = step(start, Math.max(info.getStartGap(), info.getStyle().getPadding()));
    Point last = step(end, Math.max(info.getEndGap(), info.getStyle().getPadding()));
    points.add(first);
    if (first.x != last.x && first.y != last.y) {
      boolean horizontal = start.side == 4 || start.side == 8;
      points.add(horizontal ? new Point(last.x, first.y) : new Point(first.x, last.y));
    }
    points.add(last);
    points.add(end.point);
    for (int i = points.size() - 2; i > 0; i--) {
      Point a = (Point) points.get(i - 1);
      Point b = (Point) points.get(i);
      Point c = (Point) points.get(i + 1);
      boolean between = (a.x == b.x && b.x == c.x && (b.y - a.y) * (c.y - b.y) >= 0)
          || (a.y == b.y && b.y == c.y && (b.x - a.x) * (c.x - b.x) >= 0);
      if (between) {
        points.remove(i);
      }
    }
    EdgeRoute route = EdgeRoute.along(points, edge, routing);
    route.get(0).setFixed(start.strong);
    route.get(route.size() - 1).setFixed(end.strong);
    return route;
  }

  private static class Port {
    Point point;
    int side;
    boolean strong;
  }

  private Port port(Edge edge, boolean source, List candidates) {
    RoutingMap routing = context.getRouting();
    NodeRef node = source ? edge.getSource() : edge.getTarget();
    Object key = routing.getRoute(edge, source);
    ArrayList sharedKey = new ArrayList();
    sharedKey.add(node);
    sharedKey.add(key);
    if (key != null && shared.containsKey(sharedKey)) {
      return (Port) shared.get(sharedKey);
    }
    Port port = new Port();
    for (int i = 0; i < candidates.size(); i++) {
      RouteSegment segment = (RouteSegment) candidates.get(i);
      if (port.point == null && segment.getNodeRef() == node && segment.getSide() != null) {
        port.point = segment.getNode().point;
        port.side = SIDES[segment.getSide().ordinal()];
      }
    }
    if (port.point == null) {
      List list = routing.getEdgeInfo(edge).getPortCandidates(source);
      PortCandidate candidate = list == null || list.isEmpty() ? null : (PortCandidate) list.get(0);
      EdgeSpec spec = routing.getEdgeInfo(edge).specs[EdgeInfo.end(source)];
      Rect box = context.getGraph().getBounds(node);
      Point center = box.getCenter();
      port.side = candidate != null ? candidate.getSide() : 255;
      if (port.side == 255 && spec != null) {
        port.side = spec.getSide();
      }
      if (port.side == 255) {
        Point other = context.getGraph().getCenter(edge.getOpposite(node));
        port.side = Math.abs(other.y - center.y) < Math.abs(other.x - center.x) ? (other.x < center.x ? 8 : 4) : (other.y < center.y ? 1 : 2);
      }
      double dx = candidate == null ? 0 : candidate.getX();
      double dy = candidate == null ? 0 : candidate.getY();
      port.strong = candidate != null && candidate.getConstraint().isStrong();
      if (port.side == 1 || port.side == 2) {
        port.point = new Point(center.x + dx, port.side == 1 ? box.y : box.y + box.height);
      } else {
        port.point = new Point(port.side == 8 ? box.x : box.x + box.width, center.y + dy);
      }
    }
    if (key != null) {
      shared.put(sharedKey, port);
    }
    return port;
  }

  /** The point the given length out from the port, away from its node. */
  private static Point step(Port port, double length) {
    Point p = port.point;
    if (port.side == 1 || port.side == 2) {
      return new Point(p.x, p.y + (port.side == 1 ? -length : length));
    }
    return new Point(p.x + (port.side == 8 ? -length : length), p.y);
  }
}

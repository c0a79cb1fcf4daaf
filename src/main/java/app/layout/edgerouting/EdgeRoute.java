/*
 * Turns a list of points into RouteSegments between shared route nodes, and turns a route back
 * into points. along also marks the first route node as a primary endpoint for the source and the
 * last as a secondary endpoint for the target, while getPath offsets each point sideways by the
 * segments on either side of it.
 */
package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.List;

import app.base.Edge;
import app.base.NodeRef;
import app.geom.Path;
import app.geom.Point;
import app.layout.Direction;

/** A route: the RouteSegments from the source end to the target end of an edge. */
class EdgeRoute {
  private final ArrayList segments = new ArrayList();

  /** The route along the points; repeated points are skipped. */
  static EdgeRoute along(List points, Edge edge, RoutingMap routing) {
    EdgeRoute route = new EdgeRoute();
    for (int i = 0; i + 1 < points.size(); i++) {
      Point from = (Point) points.get(i);
      Point to = (Point) points.get(i + 1);
      if (!from.equals(to)) {
        // The first kept segment carries the source node, the segment ending at the last point
        // carries the target, and inner ones carry none; a single segment gets the source.
        NodeRef ref = route.segments.isEmpty() ? edge.getSource() : i + 2 == points.size() ? edge.getTarget() : null;
        route.segments.add(new RouteSegment(routing.getRouteNode(from), routing.getRouteNode(to), direction(from, to), ref));
      }
    }
    if (!route.segments.isEmpty()) {
      route.get(0).getNode().addEndpoint(ListKeys.PRIMARY, edge.getSource());
      route.get(route.size() - 1).end.addEndpoint(ListKeys.SECONDARY, edge.getTarget());
    }
    return route;
  }

  private static Direction direction(Point from, Point to) {
    if (from.y == to.y) {
      return from.x < to.x ? Direction.EAST : Direction.WEST;
    }
    if (from.x == to.x) {
      return from.y < to.y ? Direction.SOUTH : Direction.NORTH;
    }
    return null;
  }

  ArrayList getSegments() {
    return segments;
  }

  RouteSegment get(int index) {
    return (RouteSegment) segments.get(index);
  }

  int size() {
    return segments.size();
  }

  /** The route's points, each segment moved sideways by its offset. */
  Path getPath() {
    Path path = new Path();
    // A route of n segments gives n + 1 points: each segment's start, then the last segment's end.
    for (int i = 0; i <= size(); i++) {
      RouteSegment before = i > 0 ? get(i - 1) : null;
      RouteSegment at = i < size() ? get(i) : null;
      Point point = at != null ? at.getNode().point : before.end.point;
      // Corners move by both neighbours: at (10, 10), a north or south segment before with offset
      // 3 and an east or west one after with offset 2 give (13, 12).
      path.add(shift(shift(point, before), at));
    }
    return path;
  }

  private static Point shift(Point point, RouteSegment segment) {
    if (segment == null || segment.getSide() == null) {
      return point;
    }
    double offset = segment.getOffset().value;
    boolean vertical = segment.getSide() == Direction.NORTH || segment.getSide() == Direction.SOUTH;
    return vertical ? new Point(point.x + offset, point.y) : new Point(point.x, point.y + offset);
  }
}

package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.NodeRef;
import app.geom.Point;

/**
 * A point of the routing where segments start and end. Its property ListKeys.PRIMARY lists the
 * nodes whose edges' routes start here, ListKeys.SECONDARY those whose routes end here.
 */
class RouteNode {
  final Point point;
  private final HashMap properties = new HashMap();

  RouteNode(Point point) {
    this.point = point;
  }

  Object getProperty(Object key) {
    return properties.get(key);
  }

  void addEndpoint(Object key, NodeRef node) {
    List nodes = (List) properties.get(key);
    if (nodes == null) {
      nodes = new ArrayList();
      properties.put(key, nodes);
    }
    if (!nodes.contains(node)) {
      nodes.add(node);
    }
  }
}

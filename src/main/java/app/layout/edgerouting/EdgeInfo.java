package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.layout.EdgeSpec;

/**
 * What the routing knows of one edge. Per end (index 0 the source, 1 the target): its bundle key,
 * handle, route key, port candidates and spec. Then its port info, whether this run routes it,
 * and the bundles it is registered with.
 */
class EdgeInfo {
  final Object[] bundleKeys = new Object[2];
  final Object[] handles = new Object[2];
  final Object[] routes = new Object[2];
  final List[] candidates = new List[2];
  final EdgeSpec[] specs = new EdgeSpec[2];
  /** The bends of the edge's final path, from the source on; set before labels are placed, else null. */
  List points;
  PortInfo portInfo = new PortInfo();
  boolean fixed;
  EdgeBundle bundle;
  EdgeBundle otherBundle;

  static int end(boolean source) {
    return source ? 0 : 1;
  }

  /** The port candidates of that end; empty when it has none. */
  Collection getAnchors(boolean source) {
    List list = candidates[end(source)];
    return list == null ? new ArrayList() : list;
  }

  /** The port candidates of that end, or null. */
  List getPortCandidates(boolean source) {
    return candidates[end(source)];
  }

  List getPoints() {
    return points;
  }

  boolean isFixed() {
    return fixed;
  }
}

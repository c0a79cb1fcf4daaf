package app.layout.edgerouting;

import java.util.Collection;

import app.base.Edge;
import app.layout.PortConstraint;

/**
 * What the label placer asks of the routing: per edge its info, per edge end its port constraint
 * and port candidates, and whether the edge is no obstacle. RoutingMap answers it.
 */
abstract class LabelSideInfo {
  abstract EdgeInfo getEdgeInfo(Edge edge);

  abstract PortConstraint getPortConstraint(Edge edge, boolean source);

  abstract Collection getPortCandidates(Edge edge, boolean source);

  abstract boolean isIgnored(Edge edge);
}

package app.layout.edgerouting;

import app.base.NodeRef;
import app.layout.Direction;

/**
 * One straight piece of a route, from its route node to its end node, in the direction it runs
 * (null when it is not axis-parallel). A fixed segment keeps its offset when overlaps are split.
 */
class RouteSegment {
  private final RouteNode node;
  final RouteNode end;
  private final Direction side;
  private final NodeRef nodeRef;
  private SegmentOffset offset = new SegmentOffset(0);
  private boolean fixed;

  RouteSegment(RouteNode node, RouteNode end, Direction side, NodeRef nodeRef) {
    this.node = node;
    this.end = end;
    this.side = side;
    this.nodeRef = nodeRef;
  }

  RouteNode getNode() {
    return node;
  }

  Direction getSide() {
    return side;
  }

  /** The graph node the segment touches: the source for the first segment, the target for the last. */
  NodeRef getNodeRef() {
    return nodeRef;
  }

  SegmentOffset getOffset() {
    return offset;
  }

  void setOffset(double value) {
    offset = new SegmentOffset(value);
  }

  boolean isFixed() {
    return fixed;
  }

  void setFixed(boolean fixed) {
    this.fixed = fixed;
  }
}

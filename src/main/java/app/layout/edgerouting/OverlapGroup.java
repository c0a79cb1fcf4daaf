package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.List;

import app.base.Sequence;

/** Routes (EdgeRouteEntry) whose segments at one index lie on each other. */
class OverlapGroup {
  private final List members;
  private final int index;
  private final Spacing spacing;

  OverlapGroup(List members, int index, Spacing spacing) {
    this.members = members;
    this.index = index;
    this.spacing = spacing;
  }

  private RouteSegment segment(Object member, int at) {
    EdgeRoute route = ((EdgeRouteEntry) member).route;
    return at < route.size() ? route.get(at) : null;
  }

  /**
   * Moves the segments apart: the i-th member's segment gets the first one's offset plus i
   * spacings, unless it is fixed. Returns the groups of members whose next segments lie on each
   * other too; empty when there are none.
   */
  Sequence split() {
    double base = segment(members.get(0), index).getOffset().value;
    for (int i = 1; i < members.size(); i++) {
      RouteSegment segment = segment(members.get(i), index);
      if (!segment.isFixed()) {
        segment.setOffset(base + i * spacing.distance);
      }
    }
    Sequence groups = new Sequence();
    ArrayList rest = new ArrayList();
    for (int i = 0; i < members.size(); i++) {
      if (segment(members.get(i), index + 1) != null) {
        rest.add(members.get(i));
      }
    }
    while (!rest.isEmpty()) {
      RouteSegment reference = segment(rest.get(0), index + 1);
      ArrayList group = new ArrayList();
      for (int i = 0; i < rest.size(); i++) {
        RouteSegment next = segment(rest.get(i), index + 1);
        if (next.getNode() == reference.getNode() && next.getSide() == reference.getSide() && next.getOffset().sameAs(reference.getOffset())) {
          group.add(rest.get(i));
        }
      }
      rest.removeAll(group);
      if (group.size() > 1) {
        groups.add(new OverlapGroup(group, index + 1, spacing));
      }
    }
    return groups;
  }
}

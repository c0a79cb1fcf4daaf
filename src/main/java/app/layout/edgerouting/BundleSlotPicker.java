package app.layout.edgerouting;

import app.base.Cursor;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeList;
import app.base.NodeRef;
import app.geom.Rect;
import app.layout.Graph;
import app.layout.PortCandidate;

/** Picks the slot that the ends of a handle group share at their node. */
class BundleSlotPicker {
  private final RouteTable table;
  private final DataProvider slots;

  /** slots maps a handle to its PortCandidate; it may be null. */
  BundleSlotPicker(RouteTable table, DataProvider slots) {
    this.table = table;
    this.slots = slots;
  }

  /**
   * The handle's slot, if every edge of the group can take it at the origin and none of them must
   * be bundled (forced); else null.
   */
  PortCandidate pick(EdgeList edges, NodeRef origin, Graph graph, RoutingMap routing, Object key) {
    PortCandidate slot = slots == null ? null : (PortCandidate) slots.get(key);
    if (slot == null) {
      return null;
    }
    Rect bounds = graph.getBounds(origin);
    for (Cursor c = edges.getCursor(); c.hasNext(); c.advance()) {
      Edge edge = c.next();
      if (table.getPortInfo(edge).isForced() || !SlotValidator.check(bounds, routing.getEdgeInfo(edge), slot, edge.getSource() == origin)) {
        return null;
      }
    }
    return slot;
  }
}

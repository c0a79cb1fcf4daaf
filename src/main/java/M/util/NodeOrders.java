package M.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import app.base.NodeIterator;
import app.base.NodeRef;

/**
 * Orders nodes along their edges. The source order puts the source of each edge between the given
 * nodes before its target, unless a cycle prevents it; without edges the given order is kept.
 * The target order is its reverse.
 */
public final class NodeOrders {
  public static Iterator sourceOrder(NodeIterator nodes) {
    return order(nodes, true);
  }

  public static Iterator targetOrder(NodeIterator nodes) {
    return order(nodes, false);
  }

  private static Iterator order(NodeIterator nodes, boolean sourcesFirst) {
    ArrayList given = new ArrayList();
    for (; nodes.ok(); nodes.next()) {
      given.add(nodes.node());
    }
    HashSet open = new HashSet(given);
    // Depth-first from the last given node: every node ends up after its successors.
    ArrayList order = new ArrayList();
    for (int i = given.size() - 1; i >= 0; i--) {
      visit((NodeRef) given.get(i), open, order);
    }
    if (sourcesFirst) {
      Collections.reverse(order);
    }
    return order.iterator();
  }

  private static void visit(NodeRef node, HashSet open, ArrayList order) {
    if (open.remove(node)) {
      for (NodeIterator it = node.successors(); it.ok(); it.next()) {
        visit(it.node(), open, order);
      }
      order.add(node);
    }
  }
}

/*
 * Checks that setting a node's parent a second time leaves it under the second parent, judged by
 * the order in which sourceOrder walks the hierarchy from the graph's root.
 */
package M.l.hierarchy;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;

public class HierarchyManagerTest {
  @Test
  public void movesANodeToAnotherParent() {
    Graph graph = new Graph();
    NodeRef p1 = graph.createNode();
    NodeRef p2 = graph.createNode();
    NodeRef x = graph.createNode();
    HierarchyManager hierarchy = new HierarchyManager();
    hierarchy.setParentNode(new NodeList(x), p1);
    hierarchy.setParentNode(new NodeList(x), p2);
    Iterator order = hierarchy.sourceOrder(hierarchy.getRoot(graph));
    // The walk is expected to yield x only after both p1 and p2, and then to end.
    assertSame(p1, order.next());
    assertSame(p2, order.next());
    assertSame(x, order.next());
    assertFalse(order.hasNext());
  }
}

/*
 * Checks the order in which FilteredNodeIterator yields a graph's nodes, with and without a
 * HierarchyManager, and its end. The int argument selects which nodes pass, and the boolean picks
 * source or target order.
 */
package app.view;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import app.base.NodeList;
import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;

public class FilteredNodeIteratorTest {
  private final Graph graph = new Graph();
  /**
   * Nodes are created in the order b, a, c, so the orders asserted below differ from creation
   * order.
   */
  private final NodeRef b = graph.createNode();
  private final NodeRef a = graph.createNode();
  private final NodeRef c = graph.createNode();

  private static ArrayList list(Iterator it) {
    ArrayList list = new ArrayList();
    while (it.hasNext()) {
      list.add(it.next());
    }
    return list;
  }

  @Test
  public void graphNodesInSourceOrTargetOrder() {
    graph.createEdge(a, b);
    // With edge a to b, source order gives a, b, c and target order gives exactly the reverse.
    assertEquals(Arrays.asList(new Object[] {a, b, c}), list(new FilteredNodeIterator(graph, 0, true)));
    assertEquals(Arrays.asList(new Object[] {c, b, a}), list(new FilteredNodeIterator(graph, 0, false)));
    // At least one outgoing or incoming edge
    assertEquals(Arrays.asList(new Object[] {a}), list(new FilteredNodeIterator(graph, 1, true)));
    // With mode 1, a passes only in source order and b only in target order; c has no edge and
    // never passes.
    assertEquals(Arrays.asList(new Object[] {b}), list(new FilteredNodeIterator(graph, 1, false)));
  }

  @Test
  public void hierarchyPutsParentsBeforeChildren() {
    HierarchyManager hierarchy = new HierarchyManager();
    // a becomes a child of c, and the expected order c, a, b puts the child right after its
    // parent.
    hierarchy.setParentNode(new NodeList(a), c);
    graph.createEdge(c, b);
    assertEquals(Arrays.asList(new Object[] {c, a, b}),
        list(new FilteredNodeIterator(graph, hierarchy, 0, true)));
    graph.hideNode(a);
    FilteredNodeIterator targets = new FilteredNodeIterator(graph, hierarchy, 0, false);
    // a is hidden, so target order gives only b and c.
    assertEquals(Arrays.asList(new Object[] {b, c}), list(targets));
    try {
      // A spent iterator throws NoSuchElementException instead of returning null.
      targets.next();
      fail();
    } catch (java.util.NoSuchElementException expected) {
    }
  }
}

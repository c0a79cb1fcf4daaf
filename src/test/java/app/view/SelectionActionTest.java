/*
 * Runs the selection actions on a fresh graph and view for each test. With something selected, a
 * run adds one node wired from the selected nodes and leaves only that node selected. When a
 * hierarchy is set, the new node goes under the parent holding the most selected nodes.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

import app.base.NodeList;
import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;

public class SelectionActionTest {
  private final Graph graph = new Graph();
  private final GraphView view = new GraphView(graph);

  private NodeRef selectedNode() {
    NodeRef node = graph.createNode();
    graph.setSelected(node, true);
    return node;
  }

  /**
   * Fires the action as if from the view and takes the last node in the graph's array, where the
   * new node is expected.
   */
  private NodeRef run(SelectionAction action) {
    action.actionPerformed(new ActionEvent(view, 0, null));
    return graph.getNodes()[graph.nodeCount() - 1];
  }

  @Test
  public void addsOneConnectedNodeAndSelectsOnlyIt() {
    NodeRef a = selectedNode();
    NodeRef b = selectedNode();
    graph.createNode();
    NodeRef added = run(new ExtendSelectionAction(view));
    assertEquals(4, graph.nodeCount());
    assertEquals(2, added.inDegree());
    assertEquals(added, a.firstOutEdge().target());
    assertEquals(added, b.firstOutEdge().target());
    assertTrue(graph.isSelected(added));
    assertFalse(graph.isSelected(a) || graph.isSelected(b));
    assertTrue(view.renderer.renderOrder.contains(added));

    // The new node is now the only selection, so the next run wires its node from it.
    NodeRef second = run(new SelectionAction(view, false));
    assertEquals(added, second.firstOutEdge().target());
  }

  @Test
  public void newNodeJoinsParentHoldingMoreSelectedNodesThanAreParentless() {
    HierarchyManager hierarchy = new HierarchyManager();
    graph.setHierarchyManager(hierarchy);
    NodeRef group = graph.createNode();
    NodeList children = new NodeList();
    for (int i = 0; i < 3; i++) {
      children.add(selectedNode());
    }
    hierarchy.setParentNode(children, group);
    selectedNode();
    selectedNode();
    // The three selected children of group outnumber the two selected parentless nodes, so the new
    // node goes into group.
    assertEquals(group, hierarchy.getParentNode(run(new SelectionAction(view, false))));

    // Now the new node in the group and one parentless node are selected: a tie stays on top.
    selectedNode();
    assertNull(hierarchy.getParentNode(run(new SelectionAction(view, false))));
  }

  @Test
  public void nothingSelectedChangesNothing() {
    final int[] updates = new int[1];
    graph.addListener(new ChangeAdapter() {
      public void onUpdate(ModelEvent e) {
        updates[0]++;
      }
    });
    graph.createNode();
    run(new ExtendSelectionAction(view));
    assertEquals(1, graph.nodeCount());
    // With one unselected node, the action adds nothing and fires no update.
    assertEquals(0, updates[0]);
  }
}

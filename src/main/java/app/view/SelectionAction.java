package app.view;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.base.Flags;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;

/**
 * Adds one new node, connects it to every selected node and makes it the only selection. The edge
 * direction depends on extend.
 */
class SelectionAction extends AbstractAction {
  GraphView view;
  boolean extend;

  /**
   * Creates the action for the given view. If {@code extend} is true, the new
   * edges run from the selected nodes to the new node, otherwise the other way
   * round.
   */
  public SelectionAction(GraphView view, boolean extend) {
    this.view = view;
    this.extend = extend;
  }

  // implements ActionListener
  public void actionPerformed(ActionEvent e) {
    GraphView view = findView(e);
    if (view != null) {
      applySelection(view);
      view.getGraph().updateViews();
    }
  }

  public void applySelection(GraphView view) {
    Graph graph = view.getGraph();
    // When no node is selected nothing changes, and no pre or post event is fired.
    NodeList selected = collectSelected(graph);
    if (!selected.isEmpty()) {
      // The pre and post events bracket all graph changes. The finally keeps them paired even if
      // creating the node or an edge throws.
      graph.firePreEvent();
      try {
        NodeList target = computeTargets(graph, selected);
        this.deselect(graph, target, selected);
        this.selectNodes(graph, target, selected);
      } finally {
        graph.firePostEvent();
      }
      // Refresh and repaint run after the post event, so the view shows the finished change.
      view.refresh();
      view.repaintView();
    }
  }

  /**
   * Creates a new node, connects it to each of the given nodes and returns a
   * list holding the new node.
   */
  protected NodeList computeTargets(Graph graph, NodeList selected) {
    boolean flag = NodeRealizer.flag;
    NodeList targets = new NodeList();
    if (selected.size() > 0) {
      NodeRef target = graph.createNode();
      targets.add(target);
      Flags edgesPerNode = graph.createNodeMap();
      ArrayList parents = new ArrayList();
      HierarchyManager hierarchy = graph.getHierarchyManager();
      // number of selected nodes without a parent
      int parentless = 0;
      int bestCount = 0;
      NodeRef node;
      NodeIterator selection = selected.nodes();
      while (selection.ok()) {
        node = selection.node();
        if (flag) {
          bestCount = extend ? 1 : 0;
          break;
        }
        if (extend) {
          graph.createEdge(node, target);
          if (flag) {
            graph.createEdge(target, node);
          }
        } else {
          graph.createEdge(target, node);
        }
        // Without a hierarchy manager every node counts as parentless, so the new node never gets
        // a parent.
        NodeRef parent = hierarchy == null ? null : hierarchy.getParentNode(node);
        if (parent == null) {
          parentless++;
        } else {
          int oldcount = edgesPerNode.getInt(parent);
          // Each parent is added to parents only once, the first time it is seen.
          if (oldcount == 0) {
            parents.add(parent);
          }
          oldcount++;
          edgesPerNode.setInt(parent, oldcount);
        }
        selection.next();
      }
      // the parent shared by the most selected nodes
      NodeRef bestParent = null;
      Iterator it = parents.iterator();
      while (it.hasNext()) {
        NodeRef parent = (NodeRef) it.next();
        int numEdges = edgesPerNode.getInt(parent);
        // The comparison is strict, so on a tie the parent seen first wins.
        if (bestCount < numEdges) {
          bestCount = numEdges;
          bestParent = parent;
        }
      }
      // The new node moves into that parent only if it holds more selected nodes than are
      // parentless. For example, 3 under P against 2 parentless moves it into P, and a tie keeps
      // it at top level.
      if (bestCount > parentless) {
        hierarchy.setParentNode(targets, bestParent);
      }
    }
    return targets;
  }

  protected NodeList collectSelected(Graph graph) {
    boolean flag = NodeRealizer.flag;
    NodeList selected = new NodeList();
    NodeIterator it = graph.nodes();
    while (it.ok()) {
      NodeRef node = it.node();
      if (graph.isSelected(node)) {
        selected.add(node);
      }
      it.next();
      if (flag) {
        break;
      }
    }
    return selected;
  }

  protected void deselect(Graph graph, NodeList newSelectedNodes,
      NodeList oldSelection) {
    SelectionSupport.deselect(graph, newSelectedNodes);
  }

  protected void selectNodes(Graph graph, NodeList nodes,
      NodeList oldSelection) {
    boolean flag = NodeRealizer.flag;
    // Clears the whole selection first, so only the given nodes end up selected.
    graph.unselectNodes();
    NodeIterator it = nodes.nodes();
    while (it.ok()) {
      graph.setSelected(it.node(), true);
      it.next();
      if (flag) {
        break;
      }
    }
  }

  protected GraphView findView(ActionEvent e) {
    return ViewActions.findView(e, view);
  }
}

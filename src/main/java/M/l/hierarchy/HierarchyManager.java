package M.l.hierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;
import M.util.NodeOrders;

/**
 * Nests nodes into parent nodes. Nodes without a parent form the top level; the source order
 * puts each parent before its children and orders siblings with {@link NodeOrders#sourceOrder},
 * the target order is its reverse.
 */
public class HierarchyManager {
  private final HashMap parents = new HashMap();
  private final HashMap children = new HashMap();

  /** The top level of the graph: its nodes without a parent, in graph order. */
  public NodeList getRoot(Graph graph) {
    NodeList root = new NodeList();
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      if (getParentNode(it.node()) == null) {
        root.add(it.node());
      }
    }
    return root;
  }

  /** The node's parent, or null for a top-level node. */
  public NodeRef getParentNode(NodeRef node) {
    return (NodeRef) parents.get(node);
  }

  /** Moves the nodes into the parent; each becomes its parent's last child. */
  public void setParentNode(NodeList nodes, NodeRef parent) {
    for (NodeIterator it = nodes.nodes(); it.ok(); it.next()) {
      NodeRef node = it.node();
      childrenOf(getParentNode(node)).remove(node);
      parents.put(node, parent);
      childrenOf(parent).add(node);
    }
  }

  private NodeList childrenOf(NodeRef parent) {
    NodeList list = (NodeList) children.get(parent);
    if (list == null) {
      list = new NodeList();
      children.put(parent, list);
    }
    return list;
  }

  /** Visits the nodes and, right after each node, its descendants. */
  public void traverse(NodeList nodes, NodeVisitor visitor) {
    for (Iterator it = NodeOrders.sourceOrder(nodes.nodes()); it.hasNext();) {
      NodeRef node = (NodeRef) it.next();
      visitor.visitNode(node);
      traverse(childrenOf(node), visitor);
    }
  }

  public Iterator sourceOrder(NodeList root) {
    return order(root, false);
  }

  public Iterator targetOrder(NodeList root) {
    return order(root, true);
  }

  private Iterator order(NodeList root, boolean reverse) {
    final ArrayList order = new ArrayList();
    traverse(root, new NodeVisitor() {
      public void visitNode(NodeRef node) {
        order.add(node);
      }
    });
    if (reverse) {
      Collections.reverse(order);
    }
    return order.iterator();
  }
}

package app.layout.grouping;

import java.util.Iterator;

import app.base.DataProvider;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;

/**
 * The grouping hierarchy of a graph, read from its GroupingKeys.PARENT provider, which gives each
 * node its group node (null at the top level).
 */
public class LayoutGraph {
  private final Graph graph;
  private final DataProvider parents;

  public LayoutGraph(Graph graph) {
    this.graph = graph;
    this.parents = graph.getDataProvider(GroupingKeys.PARENT);
  }

  /** Whether the graph has a grouping hierarchy. */
  public static boolean isGrouped(Graph graph) {
    return graph.getDataProvider(GroupingKeys.PARENT) != null;
  }

  public NodeRef parentOf(NodeRef node) {
    return parents == null ? null : (NodeRef) parents.get(node);
  }

  public NodeList childrenOf(NodeRef node) {
    NodeList children = new NodeList();
    for (NodeIterator nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      if (parentOf(nodes.node()) == node) {
        children.add(nodes.node());
      }
    }
    return children;
  }

  /** Whether the node is a leaf of the group tree: a group node with no group among its children. */
  public boolean isLeaf(NodeRef node) {
    NodeList children = childrenOf(node);
    Iterator iterator = children.iterator();
    while (iterator.hasNext()) {
      if (!childrenOf((NodeRef) iterator.next()).isEmpty()) {
        return false;
      }
    }
    return !children.isEmpty();
  }
}

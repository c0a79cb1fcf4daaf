/*
 * Node iterator that takes nodes in source or target order and passes them to the base class's
 * addSources or addTargets. That order comes from the hierarchy's root or from all graph nodes.
 */
package app.view;

import java.util.Iterator;

import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;
import M.util.NodeOrders;

final class FilteredNodeIterator extends AbstractNodeIterator {
  private final Iterator order;
  private final boolean onlySources;

  /**
   * Builds the order from the hierarchy's root of the graph; minDegree is handed unchanged to the
   * base class.
   */
  FilteredNodeIterator(Graph graph, HierarchyManager hierarchy,
      int minDegree, boolean takeSources) {
    this(graph, takeSources ? hierarchy
        .sourceOrder(hierarchy.getRoot(graph))
        : hierarchy.targetOrder(hierarchy.getRoot(graph)),
        minDegree, takeSources);
  }

  /**
   * Builds the order with NodeOrders over every node of the graph, with no hierarchy involved.
   */
  FilteredNodeIterator(Graph graph,
      int minDegree, boolean takeSources) {
    this(graph, takeSources ? NodeOrders.sourceOrder(
        graph.nodes()) : NodeOrders.targetOrder(graph.nodes()),
        minDegree, takeSources);
  }

  private FilteredNodeIterator(Graph graph, Iterator order,
      int minDegree, boolean takeSources) {
    super(graph, minDegree);
    this.order = order;
    this.onlySources = takeSources;
  }

  /**
   * Pulls nodes from the order only while pending is empty, so each call adds nodes just until
   * something is queued or the order runs out. When onlySources is set, each node goes to
   * addSources.
   */
  void advance() {
    boolean flag = NodeRealizer.flag;
    while (pending.isEmpty() && order.hasNext()) {
      final NodeRef other = (NodeRef) order.next();
      if (onlySources) {
        addSources(other);
        if (!flag) {
          continue;
        }
      }
      addTargets(other);
      if (flag) {
        break;
      }
    }
  }

}

package app.view;

import java.util.Iterator;

import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;
import M.util.NodeOrders;

final class FilteredNodeIterator extends AbstractNodeIterator {
  private final Iterator I;
  private final boolean onlySources;

  FilteredNodeIterator(Graph graph, HierarchyManager isse,
      int node, boolean takeSources) {
    // Orders the nodes through the hierarchy manager, starting from the root of the given graph.
    this(graph, takeSources ? isse
        .sourceOrder(isse.getRoot(graph))
        : isse.targetOrder(isse.getRoot(graph)),
        node, takeSources);
  }

  FilteredNodeIterator(Graph graph,
      int node, boolean takeSources) {
    // Without a hierarchy, orders the graph's own nodes.
    this(graph, takeSources ? NodeOrders.sourceOrder(
        graph.nodes()) : NodeOrders.targetOrder(graph.nodes()),
        node, takeSources);
  }

  private FilteredNodeIterator(Graph graph, Iterator I,
      int node, boolean takeSources) {
    super(graph, node);
    this.I = I;
    this.onlySources = takeSources;
  }

  void advance() {
    boolean flag = NodeRealizer.flag;
    // Reads nodes until a result is pending or the order runs out. Source mode adds only sources
    // and the other mode only targets.
    while (pending.isEmpty() && I.hasNext()) {
      final NodeRef other = (NodeRef) I.next();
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

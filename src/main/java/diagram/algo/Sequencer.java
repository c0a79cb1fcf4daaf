package diagram.algo;

import app.base.EdgeCursor;
import app.base.Flags;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import app.layout.Graph;

/** Connected components. */
public final class Sequencer {
  private Sequencer() {
  }

  /**
   * Writes the index (an Integer from 0) of its connected component, edge directions ignored, to
   * each visible node; returns the number of components.
   */
  public static int assignComponents(Graph graph, Flags out) {
    int count = 0;
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      if (out.get(it.node()) == null) {
        Integer index = Integer.valueOf(count++);
        out.set(it.node(), index);
        NodeList queue = new NodeList(it.node());
        while (!queue.isEmpty()) {
          NodeRef node = queue.popFirst();
          for (EdgeCursor c = node.getAllEdges(); c.ok(); c.next()) {
            NodeRef other = c.edge().opposite(node);
            if (out.get(other) == null) {
              out.set(other, index);
              queue.add(other);
            }
          }
        }
      }
    }
    return count;
  }
}

/*
 * Walks the list's iterator and clears the graph's selected flag of each listed node; a node
 * listed twice is cleared twice.
 */
package app.view;

import app.base.NodeIterator;
import app.base.NodeList;

/** Selection helpers. */
final class SelectionSupport {
  /** Unselects the given nodes. */
  static void deselect(Graph graph, NodeList nodes) {
    for (NodeIterator it = nodes.nodes(); it.ok(); it.next()) {
      graph.setSelected(it.node(), false);
    }
  }
}

/*
 * Opens two nested pre events around a node creation and checks that the view's render order picks
 * up the node only at the outermost post event.
 */
package app.view;

import static org.junit.Assert.*;

import org.junit.Test;

import app.base.NodeRef;

public class RefreshListenerTest {
  @Test
  public void updateAfterOutermostBatchRefreshesView() {
    Graph graph = new Graph();
    GraphView view = new GraphView(graph);
    graph.firePreEvent();
    graph.firePreEvent();
    NodeRef node = graph.createNode();
    graph.firePostEvent();
    assertFalse(view.renderer.renderOrder.contains(node));
    graph.firePostEvent();
    assertTrue(view.renderer.renderOrder.contains(node));
  }
}

/*
 * Builds a parent that holds a child, plus one more node, then checks the view's render order and
 * a painted image.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import app.base.NodeList;
import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;

public class RenderOrderCollectorTest {
  @Test
  public void paintOrderIsTheTraversalOrder() {
    Graph graph = new Graph();
    HierarchyManager hierarchy = new HierarchyManager();
    graph.setHierarchyManager(hierarchy);
    NodeRef child = graph.createNode();
    NodeRef parent = graph.createNode();
    NodeRef other = graph.createNode();
    hierarchy.setParentNode(new NodeList(child), parent);
    graph.getNodeLayout(parent).setSize(40, 40);
    graph.getNodeLayout(other).setLocation(60, 0);
    graph.getNodeLayout(child).setLocation(10, 10);
    graph.getNodeLayout(child).setSize(10, 10);
    GraphView view = new GraphView(graph);
    // The nodes were made child, parent, other, yet the order is parent, child, other, so a parent
    // comes before its children.
    assertEquals(Arrays.asList(new Object[] {parent, child, other}), view.renderer.renderOrder);

    // The child, painted after its parent, shows its outline on the parent's white box.
    BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
    view.paintComponent(image.createGraphics());
    // (5, 5) lies inside the 40 by 40 parent but outside the child at (10, 10), so it stays white.
    assertEquals(0xffffff, image.getRGB(5, 5) & 0xffffff);
    assertEquals(0, image.getRGB(10, 15) & 0xffffff);
  }
}

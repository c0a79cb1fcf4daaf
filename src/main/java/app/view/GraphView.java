package app.view;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A Swing component that shows one graph; its renderer paints the nodes.
 */
public class GraphView extends ViewComponent {
  private final Graph graph;
  final GraphRenderer renderer = new GraphRenderer();

  public GraphView(Graph graph) {
    super(graph);
    this.graph = graph;
    refresh();
  }

  public Graph getGraph() {
    return graph;
  }

  /** Brings the paint order up to date with the graph. */
  public void refresh() {
    renderer.collect(graph);
  }

  public void repaintView() {
    repaint();
  }

  void updateView() {
    refresh();
    repaintView();
  }

  protected void paintComponent(Graphics g) {
    renderer.paint((Graphics2D) g, graph);
  }
}

package app.layout.edgerouting;

import app.base.EdgeList;
import app.base.NodeRef;
import app.geom.Point;

/**
 * A label at a node for some of the edges that meet the node; it is a source label when the node
 * is their source. The router places it and keeps its location here.
 */
public class Label {
  private final NodeRef node;
  private final EdgeList edges;
  private final boolean source;
  private Point location;

  public Label(NodeRef node, EdgeList edges, boolean source) {
    this.node = node;
    this.edges = edges;
    this.source = source;
  }

  NodeRef node() {
    return node;
  }

  EdgeList edges() {
    return edges;
  }

  boolean isSource() {
    return source;
  }

  public Point getLocation() {
    return location;
  }

  void setLocation(Point location) {
    this.location = location;
  }
}

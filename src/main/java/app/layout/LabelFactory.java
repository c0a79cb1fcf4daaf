package app.layout;

import app.base.Edge;
import app.geom.LabelBox;

/** Makes edge labels for one graph and adds them to its edges. */
public class LabelFactory {
  private final Graph graph;

  LabelFactory(Graph graph) {
    this.graph = graph;
  }

  /** A label at the given box; its parameter is taken from the edge's current path. */
  public LabelLayout createLabel(Edge edge, LabelBox box, EdgeLabelModel model, PreferredPlacement placement) {
    LabelParameter parameter = model.createParameter(box, graph.getEdgeLayout(edge), graph.getNodeLayout(edge.source()), graph.getNodeLayout(edge.target()));
    return new LabelLayout(new LabelItem(box), model, parameter, placement);
  }

  public void addLabel(Edge edge, LabelLayout label) {
    graph.addLabel(edge, label);
  }
}

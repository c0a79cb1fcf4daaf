package app.layout;

import app.base.Edge;

/** A label of an edge: the drawn label, its model and where the model puts it. */
public class LabelLayout {
  private final LabelItem label;
  private final EdgeLabelModel model;
  private final PreferredPlacement placement;
  private LabelParameter parameter;
  /** The edge the label was added to (Graph.addLabel). */
  Edge owner;

  LabelLayout(LabelItem label, EdgeLabelModel model, LabelParameter parameter, PreferredPlacement placement) {
    this.label = label;
    this.model = model;
    this.parameter = parameter;
    this.placement = placement;
  }

  public LabelItem getLabel() {
    return label;
  }

  public EdgeLabelModel getModel() {
    return model;
  }

  public LabelParameter getParameter() {
    return parameter;
  }

  public void setParameter(LabelParameter parameter) {
    this.parameter = parameter;
  }

  public PreferredPlacement getPreferredPlacement() {
    return placement;
  }
}

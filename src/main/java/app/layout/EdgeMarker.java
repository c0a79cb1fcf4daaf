package app.layout;

/** A marker drawn along an edge, shown by a label. */
public class EdgeMarker {
  private final LabelItem label;

  public EdgeMarker(LabelItem label) {
    this.label = label;
  }

  public LabelItem getLabel() {
    return label;
  }
}

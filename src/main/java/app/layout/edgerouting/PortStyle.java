package app.layout.edgerouting;

/** How an edge meets its nodes: the spacing between neighbouring ports and the padding, the least length of the first and last segment. */
class PortStyle {
  private double spacing = 5;
  private double padding = 10;

  double getSpacing() {
    return spacing;
  }

  void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  double getPadding() {
    return padding;
  }

  void setPadding(double padding) {
    this.padding = padding;
  }
}

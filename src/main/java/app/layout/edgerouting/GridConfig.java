package app.layout.edgerouting;

/** The grid that placed labels snap to. */
class GridConfig {
  private final double spacing;

  GridConfig(double spacing) {
    this.spacing = spacing;
  }

  double getSpacing() {
    return spacing;
  }
}

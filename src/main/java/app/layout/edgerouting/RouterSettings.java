package app.layout.edgerouting;

/** Settings of a routing run. */
class RouterSettings {
  private final Spacing spacing;

  RouterSettings(Spacing spacing) {
    this.spacing = spacing;
  }

  Spacing getSpacing() {
    return spacing;
  }
}

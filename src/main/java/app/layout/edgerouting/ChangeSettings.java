package app.layout.edgerouting;

/** Settings of one change: whether its edge's bundle is forced. */
class ChangeSettings {
  private final boolean forced;

  ChangeSettings(boolean forced) {
    this.forced = forced;
  }

  boolean isForced() {
    return forced;
  }
}

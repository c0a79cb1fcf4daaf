package app.layout.edgerouting;

/** Switches of the label placement. */
class PlacementConfig {
  static boolean FLAG;
}

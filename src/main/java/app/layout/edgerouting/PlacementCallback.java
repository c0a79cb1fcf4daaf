package app.layout.edgerouting;

/** Told of every node that LabelPlacer.placeNode fixes, with the cost of its place. */
interface PlacementCallback {
  void onPlaced(PlacedLabel placed, double cost);
}

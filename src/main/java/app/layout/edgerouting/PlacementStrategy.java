package app.layout.edgerouting;

/** How bundle hubs are put into the layout. */
abstract class PlacementStrategy {
}

package app.layout.edgerouting;

/** Hubs for orthogonal routes: a hub never lies inside another node's box. */
class OrthogonalStrategy extends PlacementStrategy {
}

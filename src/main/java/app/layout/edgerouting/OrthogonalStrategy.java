package app.layout.edgerouting;

/** Hubs for orthogonal routes: a hub never lies inside the box of a node other than a group node. */
class OrthogonalStrategy extends PlacementStrategy {
}

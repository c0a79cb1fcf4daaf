package app.layout.edgerouting;

/** The layout's entry for one edge: its route. */
class EdgeRouteEntry {
  EdgeRoute route;

  EdgeRouteEntry(EdgeRoute route) {
    this.route = route;
  }
}

/*
 * Carries one PlacementStrategy, set at construction and never replaced; RouteTable hands these
 * settings out.
 */
package app.layout.edgerouting;

/** How hubs are placed. */
class PlacementSettings {
  private final PlacementStrategy strategy;

  PlacementSettings(PlacementStrategy strategy) {
    this.strategy = strategy;
  }

  PlacementStrategy getStrategy() {
    return strategy;
  }
}

/*
 * Pairs an element realizer with an x/y coordinate, and reports that realizer as its location.
 */
package app.view;

final class AnchorPoint implements OwnerPoint {
  final ElementRealizer owner;
  final double x;
  final double y;

  AnchorPoint(ElementRealizer element, double x, double y) {
    this.owner = element;
    this.x = x;
    this.y = y;
  }

  public ViewElement getLocation() {
    return this.owner;
  }
}

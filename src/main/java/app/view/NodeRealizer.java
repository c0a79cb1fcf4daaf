package app.view;

import java.awt.geom.Point2D;

/**
 * Draws a node: its box is given by the upper left corner, the width and the height.
 */
public class NodeRealizer extends ElementRealizer {
  /** A guard that stays false. */
  public static boolean flag;

  protected double x, y, width, height;

  public void setFrame(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getCenterX() {
    return x + width / 2;
  }

  public double getCenterY() {
    return y + height / 2;
  }

  /**
   * Finds where the line from an inner point to an outer point leaves the box and stores it in
   * <code>result</code>: for the box (0, 0, 100, 50), from (50, 25) towards (150, 25) this is
   * (100, 25). Returns false, leaving <code>result</code> alone, when the first point is outside
   * the box or the second one is inside it.
   */
  public boolean findIntersection(double innerX, double innerY, double outerX, double outerY,
      Point2D result) {
    if (innerX < x || innerX > x + width || innerY < y || innerY > y + height) {
      return false;
    }
    double dx = outerX - innerX;
    double dy = outerY - innerY;
    double tx = dx > 0 ? (x + width - innerX) / dx : dx < 0 ? (x - innerX) / dx : Double.POSITIVE_INFINITY;
    double ty = dy > 0 ? (y + height - innerY) / dy : dy < 0 ? (y - innerY) / dy : Double.POSITIVE_INFINITY;
    double t = Math.min(tx, ty);
    if (t > 1) {
      return false;
    }
    result.setLocation(innerX + t * dx, innerY + t * dy);
    return true;
  }
}

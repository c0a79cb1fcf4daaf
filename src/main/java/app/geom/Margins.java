/*
 * Four double insets, given in top, left, bottom, right order.
 */
package app.geom;

import java.awt.Insets;

/** Insets of a box. */
public class Margins {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;

  public Margins(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /**
   * Converts java.awt.Insets, whose int fields widen to double.
   */
  public Margins(Insets insets) {
    this(insets.top, insets.left, insets.bottom, insets.right);
  }
}

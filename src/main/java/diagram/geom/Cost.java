package diagram.geom;

/** Extra space needed on each side of a box. */
public class Cost {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;

  public Cost(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }
}

package app.layout;

/**
 * A place where an edge end may meet its node: a side code (1 up, 2 down, 4 right, 8 left, 255
 * any), a position and a cost. A candidate with a position fixes the end there; one made from a
 * side alone only fixes the side. The cheapest candidates, cost 0, are the preferred ones.
 */
public class PortCandidate {
  private final double x;
  private final double y;
  private final int side;
  private final double cost;
  private final boolean fixed;

  private PortCandidate(double x, double y, int side, double cost, boolean fixed) {
    this.x = x;
    this.y = y;
    this.side = side;
    this.cost = cost;
    this.fixed = fixed;
  }

  public static PortCandidate create(double x, double y, int side, double cost) {
    return new PortCandidate(x, y, side, cost, true);
  }

  public static PortCandidate create(double x, double y, int side) {
    return create(x, y, side, 0);
  }

  /** A candidate on the given side at no fixed position. */
  public static PortCandidate create(int side, double cost) {
    return new PortCandidate(0, 0, side, cost, false);
  }

  public static PortCandidate createDefault(double x, double y, int side) {
    return create(x, y, side);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public int getSide() {
    return side;
  }

  public double getCost() {
    return cost;
  }

  public boolean isPreferred() {
    return cost == 0;
  }

  public PortConstraint getConstraint() {
    return new PortConstraint(side, fixed);
  }
}

package app.layout;

/**
 * The side an edge end must leave its node on (side codes: 1 up, 2 down, 4 right, 8 left, 255
 * any), and whether its exact position is fixed (strong).
 */
public class PortConstraint extends EdgeSpec {
  private final int side;
  private final boolean strong;

  public PortConstraint(int side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  public int getSide() {
    return side;
  }

  public boolean isStrong() {
    return strong;
  }

  public boolean isAny() {
    return side == 255 && !strong;
  }

  public boolean isNorth() {
    return side == 1;
  }

  public boolean isSouth() {
    return side == 2;
  }

  public boolean isWest() {
    return side == 8;
  }
}

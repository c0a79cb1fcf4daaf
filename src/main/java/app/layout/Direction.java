package app.layout;

/** A compass direction: NORTH is up (-y), SOUTH down (+y), EAST right (+x), WEST left (-x). */
public enum Direction {
  NORTH, EAST, SOUTH, WEST;

  public Direction opposite() {
    return values()[(ordinal() + 2) % 4];
  }
}

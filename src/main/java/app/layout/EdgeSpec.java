package app.layout;

/** What an edge end asks of its port; PortConstraint is the one kind. */
public abstract class EdgeSpec {
  /** The side code the end must use (1 up, 2 down, 4 right, 8 left, 255 any). */
  public abstract int getSide();
}

package app.layout;

/** Keys of graph data providers read by the layout. */
public final class Keys {
  /** Handle key to the PortCandidate that all edge ends with that handle share. */
  public static final Object BUNDLE = "Keys.BUNDLE";

  private Keys() {
  }
}

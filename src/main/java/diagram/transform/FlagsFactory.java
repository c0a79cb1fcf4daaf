package diagram.transform;

import app.base.Flags;

/** Node maps that belong to no graph. */
public final class FlagsFactory {
  private FlagsFactory() {
  }

  public static Flags create() {
    return new Flags();
  }
}

package app.base;

import java.util.HashMap;

/**
 * A node-keyed read/write map. Unset keys read as null, false and 0; it needs no release call.
 */
public class Flags implements DataMap {
  private final HashMap values = new HashMap();

  public Object get(Object key) {
    return values.get(key);
  }

  public void set(Object key, Object value) {
    values.put(key, value);
  }
}

/*
 * Adds writing to DataProvider: setBool and setInt box the value and pass it to set, so getBool
 * and getInt read it back.
 */
package app.base;

/** A writable DataProvider. */
public interface DataMap extends DataProvider {
  void set(Object key, Object value);

  default void setBool(Object key, boolean value) {
    set(key, Boolean.valueOf(value));
  }

  default void setInt(Object key, int value) {
    set(key, Integer.valueOf(value));
  }
}

package app.base;

/** A read-only map from nodes, edges or other keys to values. */
public interface DataProvider {
  Object get(Object key);

  default boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }

  default int getInt(Object key) {
    Object value = get(key);
    return value == null ? 0 : ((Number) value).intValue();
  }
}

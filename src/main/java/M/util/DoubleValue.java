package M.util;

/** A value that can be read and written. */
public interface DoubleValue {
  double getValue();

  void setValue(double value);
}

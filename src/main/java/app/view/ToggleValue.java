package app.view;

import M.util.DoubleValue;

/**
 * Double value whose stored fraction is inverted when the flag is false.
 */
final class ToggleValue implements DoubleValue {
  private final boolean value;
  private double percent;

  public ToggleValue(boolean value) {
    this.value = value;
    // Starts at 0 for true and at 1 for false.
    percent = value ? 0.0d : 1.0d;
  }

  public double getValue() {
    return percent;
  }

  public void setValue(double percent) {
    // For example, with value false, setValue(0.25) stores 0.75.
    this.percent = value ? percent : 1 - percent;
  }
}

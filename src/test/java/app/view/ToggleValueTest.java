/*
 * A true ToggleValue starts at 0 and a false one at 1; after both are set to 0.25, the false one
 * reads the complement, 0.75.
 */
package app.view;

import static org.junit.Assert.*;

import org.junit.Test;

public class ToggleValueTest {
  @Test
  public void falseStartsAtOneAndStoresTheComplement() {
    ToggleValue on = new ToggleValue(true), off = new ToggleValue(false);
    assertEquals(0, on.getValue(), 0);
    assertEquals(1, off.getValue(), 0);
    on.setValue(0.25);
    off.setValue(0.25);
    assertEquals(0.25, on.getValue(), 0);
    assertEquals(0.75, off.getValue(), 0);
  }
}

/*
 * Checks PortConfigRegistry's round trip: register a map under a name, look up a service by class,
 * apply it to a port holder, and unregister. The set from getNames follows the registry after it
 * was taken, and it cannot be changed.
 */
package app.view;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class PortConfigRegistryTest {
  @Test
  public void registerLookupApplyUnregister() {
    PortConfigRegistry reg = PortConfigRegistry.getInstance();
    N8 n8 = new N8() {};
    Map map = reg.createMap();
    map.put(N8.class, n8);
    // A String value also goes in the map, but lookup for String.class is expected to return null.
    map.put(String.class, "ignored");
    // names is taken before register, yet it later shows "pcr" and then loses it.
    Set names = reg.getNames();
    reg.register("pcr", map);
    assertTrue(names.contains("pcr"));
    assertSame(n8, reg.lookup("pcr", N8.class));
    assertNull(reg.lookup("pcr", PO.class));
    assertNull(reg.lookup("pcr", String.class));
    // An unknown name gives null from lookup.
    assertNull(reg.lookup("none", N8.class));
    PortHolder holder = new NodePort();
    reg.apply(holder, "pcr");
    assertSame(n8, holder.portConfig.n8Service);
    reg.unregister("pcr");
    assertFalse(names.contains("pcr"));
    try {
      // After unregister, apply with the removed name throws IllegalArgumentException.
      reg.apply(holder, "pcr");
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // The failed apply leaves the holder's earlier n8Service in place.
    assertSame(n8, holder.portConfig.n8Service);
    try {
      names.add("x");
      fail();
    } catch (UnsupportedOperationException expected) {
    }
  }
}

/*
 * Checks how ContextServices fills its service fields from a master map and a fallback map keyed
 * by class, and that it keeps the given name.
 */
package app.view;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ContextServicesTest {
  @Test
  public void masterWinsAndThreeComeFromMasterOnly() {
    k2 a = new k2() {}, b = new k2() {};
    U8 u = new U8() {};
    _L l = new _L() {};
    Map master = new HashMap(), fallback = new HashMap();
    master.put(k2.class, a);
    master.put(_L.class, l);
    fallback.put(k2.class, b);
    fallback.put(U8.class, u);
    fallback.put(eg.class, new eg() {});
    ContextServices s = new ContextServices(master, fallback, "aspect");
    // k2 is in both maps and the master's value wins.
    assertSame(a, s.k2Service);
    // U8 is only in the fallback, and it is taken from there.
    assertSame(u, s.u8Service);
    assertSame(l, s.lService);
    // eg is only in the fallback yet stays null, being one of the three read from the master only;
    // nothing is given for pz.
    assertNull(s.egService);
    assertNull(s.pzService);
    assertEquals("aspect", s.name);
  }
}

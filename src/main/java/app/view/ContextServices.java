package app.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the service instances taken from a master and a fallback map.
 */
final class ContextServices {
  final k2 k2Service;

  final String name;

  final U8 u8Service;

  final _L lService;

  final eg egService;

  final Pz pzService;

  /**
   * Constructs an instance of <code>ContextServices</code> with the given
   * attributes.
   */
  public ContextServices(Map master, Map fallback, String aspect) {
    // Master entries are added after the fallback ones, so master wins for the same key.
    HashMap composedMap = new HashMap();
    composedMap.putAll(fallback);
    composedMap.putAll(master);

    k2Service =
        (k2) composedMap.get(k2.class);
    u8Service =
        (U8) composedMap.get(U8.class);
    // These three services come only from master, and fallback never supplies them.
    lService =
        (_L) master.get(_L.class);
    egService =
        (eg) master.get(eg.class);
    pzService =
        (Pz) master.get(Pz.class);

    this.name = aspect;
  }
}

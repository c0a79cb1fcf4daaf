/*
 * Registers a named configuration of a painter and an initializer with the shared RealizerConfigs.
 * It then checks lookups and that applying the configuration to a ConfigurableNodeRealizer runs
 * the initializer and marks the realizer dirty. It also checks that a removed name is refused.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.util.Map;
import org.junit.Test;

public class RealizerConfigsTest {
  private int runs;

  @Test
  public void setConfigurationInitializesThenRefreshesOnce() {
    RealizerConfigs configs = RealizerConfigs.getInstance();
    NodePainter painter = new NodePainter() {};
    Map map = configs.createMap();
    map.put(NodePainter.class, painter);
    map.put(RealizerInitializer.class, new RealizerInitializer() {
      public void initialize(ConfigurableNodeRealizer r) {
        runs++;
        r.setFrame(1, 2, 30, 40);
      }
    });
    configs.addConfiguration("rc", map);
    // Clearing the map after registering leaves the stored configuration intact.
    map.clear();
    assertSame(painter, configs.getConfiguration("rc", NodePainter.class));
    assertNull(configs.getConfiguration("rc", HitTest.class));
    assertNull(configs.getConfiguration("none", NodePainter.class));
    ConfigurableNodeRealizer r = new ConfigurableNodeRealizer();
    configs.setConfiguration(r, "rc");
    assertEquals(new Rectangle2D.Double(1, 2, 30, 40), r.bounds);
    assertTrue(r.isDirty());
    // Applying the same name a second time does not rerun the initializer, so runs stays at 1.
    configs.setConfiguration(r, "rc");
    assertEquals(1, runs);
    assertTrue(configs.getConfigurationNames().contains("rc"));
    configs.removeConfiguration("rc");
    assertFalse(configs.getConfigurationNames().contains("rc"));
    try {
      configs.setConfiguration(r, "rc");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}

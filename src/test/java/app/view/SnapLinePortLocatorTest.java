/*
 * Places a port-locating snap line through a port view at (5, 5) for the point (8, 7) and checks
 * its bounds: zero wide, so the line runs vertically, and 30 high.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import app.geom.Point;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

public class SnapLinePortLocatorTest {
	
	@Test
	public void buildsAZeroWidthLineThroughThePort() {
		SnapSupport support = new SnapSupport(new AxisMapping(100, 40), new AxisMapping(200, 10));
		SnapLinePortLocator locator = support.addPortLocator(0, null, true, 0, null, new GuideLine());
		SnapLine line = locator.locatePort(new PortView(new Point(5, 5)), new Point(8, 7));
		assertEquals(new Rectangle2D.Double(103, 12, 0, 30), line.getBounds());
	}
}

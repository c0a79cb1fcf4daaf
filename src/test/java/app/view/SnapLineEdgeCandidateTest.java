/*
 * Registers a candidate line for an edge point at (10, 20) and checks that snapping (13, 50) pulls
 * x to 10. It also checks that a fixed coordinate added later is reported after that candidate.
 */
package app.view;

import static org.junit.Assert.*;

import app.geom.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class SnapLineEdgeCandidateTest {
	
	@Test
	public void alignsXWithTheDraggedPointsLocationWhileXIsFree() {
		SnapSupport support = new SnapSupport(null, null);
		SnapLine line = new SnapLine(null), fixed = new SnapLine(null);
		new EdgeSnapHandler(support, new Point(10, 20)).addCandidate(1, line);
		Point2D.Double p = new Point2D.Double(13, 50);
		ArrayList lines = new ArrayList();
		assertEquals(1, support.snap(null, p, lines));
		assertEquals(new Point2D.Double(10, 50), p);
		p.setLocation(12, 20);
		support.snap(null, p, lines);
		support.addCoordinate(0, fixed, true, 10, null);
		support.snap(null, new Point2D.Double(13, 50), lines);
		assertEquals(Arrays.asList(line, fixed), lines);
	}
}

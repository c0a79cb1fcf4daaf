/*
 * Checks that SnapSupport moves a point onto the nearest registered coordinates and reports the
 * SnapLines it used.
 */
package app.view;

import static org.junit.Assert.*;

import app.geom.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class FixedCoordinateCandidateTest {
	
	@Test
	public void fixesXAndYAndMatchesOnlyPointsOnIt() {
		SnapSupport support = new SnapSupport(null, null);
		SnapLine far = new SnapLine(null), x = new SnapLine(null), y = new SnapLine(null);
		// far and x are both given true, so they compete for the point's x of 11: 10 is 1 away and
		// 5 is 6 away.
		support.addCoordinate(2, far, true, 5, null);
		support.addCoordinate(1, x, true, 10, null);
		support.addCoordinate(3, y, false, 20, null);
		Point2D.Double p = new Point2D.Double(11, 19);
		ArrayList lines = new ArrayList();
		assertEquals(3, support.snap(new Point(0, 0), p, lines));
		// The point is changed in place from (11, 19) to (10, 20).
		assertEquals(new Point2D.Double(10, 20), p);
		// Only x and y are reported; far is left out.
		assertEquals(Arrays.asList(x, y), lines);
	}
}

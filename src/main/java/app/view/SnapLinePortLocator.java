/*
 * Fixed-coordinate snap candidate that also builds a snap line for a port. locatePort takes a
 * point's offset from the port location, maps it through the owner's two axes and asks the guide
 * line for a snap line from the resulting rectangle.
 */
package app.view;

import app.geom.Point;
import java.awt.geom.Rectangle2D;

class SnapLinePortLocator extends FixedCoordinateCandidate {
	
	private final SnapSupport owner;
	
	private final GuideLine guideLine;
	
	SnapLinePortLocator(SnapSupport owner, double offset, SnapLine snapLine,
										   boolean horizontal, double position, Object preference, GuideLine guideLine) {
		super(offset, snapLine, horizontal, position, preference);
		this.owner = owner;
		this.guideLine = guideLine;
	}
	
	/*
	 * Builds a zero-width rectangle at the mapped x coordinate that spans both mapped y coordinates.
	 */
	public SnapLine locatePort(PortView portRealizer, Point at) {
		double dx = at.x - portRealizer.getLocation().x;
		double dy = at.y - portRealizer.getLocation().y;
		// Both axes map the same dy, and min/max order the results so the height max - min is
		// never negative, e.g. mapped values 5 and 2 give y 2 and height 3.
		double min = Math.min(SnapSupport.firstAxis(owner).toY(dy),
											  SnapSupport.secondAxis(owner).toY(dy));
		double max = Math.max(SnapSupport.firstAxis(owner).toY(dy),
											  SnapSupport.secondAxis(owner).toY(dy));
		double x = SnapSupport.firstAxis(owner).toX(dx);
		return guideLine.createSnapLine(new Rectangle2D.Double(x, min, 0.0D, max - min));
	}
}

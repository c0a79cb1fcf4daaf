/*
 * Snaps a point onto one fixed coordinate and tests whether a segment end lies on it; the
 * horizontal flag picks the same axis in both methods, so constrainPoint and matchesCandidate
 * always agree.
 */
package app.view;

import app.geom.Point;
import java.awt.geom.Point2D;

/**
 * This generic snap line candidate draws a snap line at a fixed x- or y-coordinate.
 */
class FixedCoordinateCandidate extends AbstractSnapCandidate {
	
	private final boolean horizontal;
	
	private final double fixedCoordinate;
	
	public FixedCoordinateCandidate(double offset,
									SnapLine property, boolean horizontal,
									double position, Object preference) {
		super(offset, property, preference);
		this.horizontal = horizontal;
		this.fixedCoordinate = position;
	}
	
	public byte constrainPoint(Point segmentStart, Point2D.Double position, byte mask) {
		if(horizontal) {
			position.x = this.fixedCoordinate;
			// Bit 1 of the mask records that x is now fixed, e.g. mask 0 becomes 1 and mask 2
			// becomes 3.
			return (byte) ((mask) | (1));
		} else {
			position.y = this.fixedCoordinate;
			// Bit 2 records that y is fixed, e.g. mask 1 becomes 3.
			return (byte) ((mask) | (2));
		}
	}
	
	public boolean matchesCandidate(Point segmentStart,
									Point segmentEnd, byte mask) {
		if(horizontal) {
			// Exact double equality, so an end matches only if it holds exactly this value, as
			// constrainPoint sets it.
			return ( segmentEnd.x == this.fixedCoordinate );
		} else {
			return ( segmentEnd.y == this.fixedCoordinate );
		}
	}
}

/*
 * Snaps a point's x coordinate to the owner's current location, then tests whether a segment end
 * landed there.
 */
package app.view;

import app.geom.Point;
import java.awt.geom.Point2D;

/**
 * Snap candidate that aligns the x coordinate of a point with the owner's location.
 */
class SnapLineEdgeCandidate extends AbstractSnapCandidate {
	
	private final EdgeSnapHandler owner;
	
	boolean allowed;
	
	SnapLineEdgeCandidate(EdgeSnapHandler handler, double offset, SnapLine property) {
		super(offset, property);
		this.owner = handler;
	}
	
	public boolean matchesCandidate(Point edgeSegmentStart,
										  Point edgeSegmentEnd, byte edgeSegmentMask) {
		// Also rejects an end at the owner's exact y, so the owner's location itself never
		// matches.
		return ((allowed) && ( edgeSegmentEnd.x == owner.getLocation().x )) &&  ( edgeSegmentEnd.y != owner.getLocation().y );
	}
	
	public byte constrainPoint(Point edgeSegmentStart, Point2D.Double point, byte mask) {
		// Read by matchesCandidate: a match needs bit 1 clear on the last call, e.g. mask 1 sets
		// allowed false.
		allowed = (((mask) & (1)) ==  0);
		point.x = owner.getLocation().x;
		return (byte) ((mask) | (1));
	}
}

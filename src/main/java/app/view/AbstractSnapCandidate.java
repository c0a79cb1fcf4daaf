package app.view;

import app.geom.Point;
import java.awt.geom.Point2D;

/**
 * Base of the snap candidates of a {@link SnapSupport}: a candidate moves a dragged point onto its
 * snap line. Candidates with a smaller offset are tried first.
 */
abstract class AbstractSnapCandidate {
	
	final double offset;
	
	final SnapLine snapLine;
	
	final Object preference;
	
	AbstractSnapCandidate(double offset, SnapLine snapLine, Object preference) {
		this.offset = offset;
		this.snapLine = snapLine;
		this.preference = preference;
	}
	
	AbstractSnapCandidate(double offset, SnapLine snapLine) {
		this(offset, snapLine, null);
	}
	
	/**
	 * Moves the point onto this candidate and returns the mask with the bit of the coordinate it
	 * fixed added (1 for x, 2 for y).
	 */
	public abstract byte constrainPoint(Point segmentStart, Point2D.Double position, byte mask);
	
	/** Whether a segment snapped to the given end lies on this candidate. */
	public abstract boolean matchesCandidate(Point segmentStart, Point segmentEnd, byte mask);
}

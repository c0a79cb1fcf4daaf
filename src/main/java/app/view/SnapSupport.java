package app.view;

import app.geom.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapping of a dragged point. It holds the candidates, smallest offset first, and two axes that
 * map a drag delta to view coordinates.
 */
class SnapSupport {
	
	private final AxisMapping first;
	
	private final AxisMapping second;
	
	private final ArrayList candidates = new ArrayList();
	
	SnapSupport(AxisMapping first, AxisMapping second) {
		this.first = first;
		this.second = second;
	}
	
	static AxisMapping firstAxis(SnapSupport support) {
		return support.first;
	}
	
	static AxisMapping secondAxis(SnapSupport support) {
		return support.second;
	}
	
	void addCoordinate(double offset, SnapLine snapLine, boolean horizontal, double position, Object preference) {
		add(new FixedCoordinateCandidate(offset, snapLine, horizontal, position, preference));
	}
	
	SnapLinePortLocator addPortLocator(double offset, SnapLine snapLine, boolean horizontal, double position,
									Object preference, GuideLine guideLine) {
		SnapLinePortLocator locator = new SnapLinePortLocator(this, offset, snapLine, horizontal, position,
															preference, guideLine);
		add(locator);
		return locator;
	}
	
	/** Inserts the candidate after those with a smaller or equal offset. */
	void add(AbstractSnapCandidate candidate) {
		int i = 0;
		while(i < candidates.size() && ((AbstractSnapCandidate) candidates.get(i)).offset <= candidate.offset) {
			i++;
		}
		candidates.add(i, candidate);
	}
	
	/**
	 * Snaps the point of a segment from start. Each candidate in turn constrains a copy of the point;
	 * the copy is kept only when it fixes a coordinate that was still free. The snap lines of the
	 * candidates the snapped point matches are added to lines.
	 * @return the mask of the fixed coordinates (1 x, 2 y)
	 */
	byte snap(Point start, Point2D.Double point, List lines) {
		byte mask = 0;
		for(int i = 0; i < candidates.size(); i++) {
			Point2D.Double p = new Point2D.Double(point.x, point.y);
			byte m = ((AbstractSnapCandidate) candidates.get(i)).constrainPoint(start, p, mask);
			if(m != mask) {
				point.setLocation(p);
				mask = m;
			}
		}
		Point end = new Point(point.x, point.y);
		for(int i = 0; i < candidates.size(); i++) {
			AbstractSnapCandidate candidate = (AbstractSnapCandidate) candidates.get(i);
			if(candidate.matchesCandidate(start, end, mask)) {
				lines.add(candidate.snapLine);
			}
		}
		return mask;
	}
}

package app.view;

import app.geom.Point;

/**
 * Snapping of a dragged edge point: its candidates keep the point on the vertical through the
 * location the drag started from.
 */
class EdgeSnapHandler {
	
	private final SnapSupport support;
	
	private final Point location;
	
	EdgeSnapHandler(SnapSupport support, Point location) {
		this.support = support;
		this.location = location;
	}
	
	/** The location of the edge point being dragged. */
	Point getLocation() {
		return location;
	}
	
	void addCandidate(double offset, SnapLine snapLine) {
		support.add(new SnapLineEdgeCandidate(this, offset, snapLine));
	}
}

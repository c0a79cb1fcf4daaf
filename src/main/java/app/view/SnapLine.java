package app.view;

import java.awt.geom.Rectangle2D;

/**
 * A line a dragged point snaps to, given by its bounds: zero width for a vertical line, zero height
 * for a horizontal one.
 */
class SnapLine {
	
	private final Rectangle2D.Double bounds;
	
	SnapLine(Rectangle2D.Double bounds) {
		this.bounds = bounds;
	}
	
	Rectangle2D.Double getBounds() {
		return bounds;
	}
}

package app.view;

import java.awt.geom.Rectangle2D;

/** A guide line: the snap lines it makes are plain snap lines over the given bounds. */
class GuideLine implements GuideLineFactory {
	
	public SnapLine createSnapLine(Rectangle2D.Double bounds) {
		return new SnapLine(bounds);
	}
}

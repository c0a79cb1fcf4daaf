package app.view;

import java.awt.geom.Rectangle2D;

/** Makes the snap line that covers a rectangle. */
interface GuideLineFactory {
	
	SnapLine createSnapLine(Rectangle2D.Double bounds);
}

package app.view;

import app.geom.Point;

/** The view of a port: where it is drawn. */
class PortView {
	
	private final Point location;
	
	PortView(Point location) {
		this.location = location;
	}
	
	Point getLocation() {
		return location;
	}
}

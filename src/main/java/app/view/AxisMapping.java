package app.view;

/** An axis of a {@link SnapSupport}: it maps a delta along x or y to a coordinate from its origin. */
class AxisMapping {
	
	private final double x;
	
	private final double y;
	
	AxisMapping(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	double toX(double delta) {
		return x + delta;
	}
	
	double toY(double delta) {
		return y + delta;
	}
}

package app.view;

/**
 * Creates port locations for a node realizer.
 */
public interface PortLocatorFactory {
	
	/**
	 * Creates a port location for the given realizer and coordinates.
	 * 
	 * @param realizer
	 *          the node realizer
	 * @param target
	 *          the target of the location
	 * @param x
	 *          the x coordinate
	 * @param y
	 *          the y coordinate
	 * @param context
	 *          the locator context
	 * @return a new port location instance
	 */
	PortLocation createLocator( BaseNodeRealizer realizer, PortTarget target,
														   double x, double y, LocatorContext context );
}

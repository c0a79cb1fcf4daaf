package app.view;

import java.awt.geom.Rectangle2D;

/**
 * <p>A node realizer whose strategies come from a {@link RealizerConfig}, set through {@link RealizerConfigs}.</p>
 */
public class ConfigurableNodeRealizer extends BaseNodeRealizer {
	
	RealizerConfig configuration;
	
	/** <p>The bounds as of the last {@link #refreshBounds()}.</p> */
	final Rectangle2D.Double bounds = new Rectangle2D.Double();
	
	/** <p>Takes the current box as the bounds.</p> */
	public void refreshBounds() {
		bounds.setRect( x, y, width, height );
	}
	
	/** <p>Marks this realizer for redrawing.</p> */
	public void refreshView() {
		setDirty();
	}
}

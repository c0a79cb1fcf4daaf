package app.view;

/**
 * <p>Prepares a realizer when it gets a new configuration.</p>
 */
public interface RealizerInitializer {
	void initialize( ConfigurableNodeRealizer realizer );
}

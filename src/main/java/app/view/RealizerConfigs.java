package app.view;

import app.view.support.UserDataHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>Wrapper class for GenericNodeRealizer factory configurations.</p>
 */
public final class RealizerConfigs {
	
	/** <p>Default factory configuration.</p> */
	private final RealizerConfig defaultConfig = new RealizerConfig( "DEFAULT" );
	
	/** <p>Mapping of configuration names to the factory configuration.</p> */
	Map configurations = new HashMap();
	
	/** <p>Unmodifiable view of the keys of the {@link #configurations configurations Map}.</p> */
	Set configurationNames = Collections.unmodifiableSet( configurations.keySet() );
	
	/**
	 * Instances can only be created from inside this class.
	 */
	private RealizerConfigs() {
	}
	
	/** <p>The one shared instance.</p> */
	private static final RealizerConfigs INSTANCE = new RealizerConfigs();
	
	/** <p>Returns the one shared instance.</p> */
	public static RealizerConfigs getInstance() {
		return INSTANCE;
	}
	
	/**
	 * <p>Creates an empty lookup map instance.</p>
	 */
	public Map createMap() {
		return new HashMap();
	}
	
	/**
	 * <p>Registers a new lookup map as a configuration for node realizer instances.</p>
	 * @param configurationName name of the configuration
	 * @param lookup the lookup map
	 * @see #getConfiguration(String,Class)
	 * @see #setConfiguration(ConfigurableNodeRealizer,String)
	 */
	public void addConfiguration(String configurationName, Map lookup) {
		// A second add under the same name replaces the earlier entry. Values are copied out of
		// the lookup map here, so later changes to that map do not reach the stored configuration.
		RealizerConfig cfg = createConfiguration(configurationName, lookup);
		configurations.put(configurationName, cfg);
	}
	
	/**
	 * <p>Retrieves a configured strategy instance.</p>
	 * @param configurationName name of the configuration
	 * @param key the type of strategy to retrieve
	 */
	public Object getConfiguration(String configurationName, Class key) {
		// An unknown name returns null here, whereas requireConfiguration throws.
		RealizerConfig cfg = (RealizerConfig) configurations.get(configurationName);
		if(cfg == null) {
			return null;
		}
		
		// Keys are compared by identity, so only these exact class objects match; a subtype of one
		// of them gets null.
		if(key == (NodePainter.class)) {
			return cfg.painter;
		}
		if(key == (PortLocatorFactory.class)) {
			return cfg.portLocatorFactory;
		}
		if(key == (HitTest.class)) {
			return cfg.hitTest;
		}
		if(key == (OutlineTest.class)) {
			return cfg.outlineTest;
		}
		if(key == (BoundsCalculator.class)) {
			return cfg.boundsCalculator;
		}
		if(key == (HandlePainter.class)) {
			return cfg.handlePainter;
		}
		if(key == (HandleHitTest.class)) {
			return cfg.handleHitTest;
		}
		if(key == (PortCandidateProvider.class)) {
			return cfg.portCandidateProvider;
		}
		if(key == (SizeConstraintProvider.class)) {
			return cfg.sizeConstraintProvider;
		}
		if(key == (InputEditorProvider.class)) {
			return cfg.inputEditorProvider;
		}
		if(key == (LayerHandler.class)) {
			return cfg.layerHandler;
		}
		if(key == (UserDataHandler.class)) {
			return cfg.userDataHandler;
		}
		if(key == (BoundsChangeListener.class)) {
			return cfg.boundsChangeListener;
		}
		if(key == (RealizerInitializer.class)) {
			return cfg.initializer;
		}
		if(key == (ElementVisitor.class)) {
			return cfg.elementVisitor;
		}
		if(key == (LabelHandler.class)) {
			return cfg.labelHandler;
		}
		if(key == (CloneHandler.class)) {
			return cfg.cloneHandler;
		}
		// Any other key returns null, the same as a known key whose strategy was absent from the
		// lookup map.
		return null;
	}
	
	/**
	 * <p>Returns the default configuration.</p>
	 */
	RealizerConfig getDefaultConfig() {
		return defaultConfig;
	}
	
	/**
	 * <p>Returns the configuration with the given name.</p>
	 * @param configurationName name of the configuration
	 * @return the configuration
	 * @throws IllegalArgumentException if no configuration exists for the given name
	 */
	RealizerConfig requireConfiguration(String configurationName) {
		RealizerConfig cfg = (RealizerConfig) configurations.get(configurationName);
		if(cfg == null) {
			throw new IllegalArgumentException(
												"Given configuration for GenericNodeRealizer does not exist: " + "\"" + configurationName + "\"");
		}
		return cfg;
	}
	
	/**
	 * <p>Sets the given node realizer to use the specified configuration.</p>
	 */
	public void setConfiguration(ConfigurableNodeRealizer realizer, String configurationName) {
		RealizerConfig oldConfig;
		RealizerConfig newConfig;
		// An unknown name throws before the realizer is touched.
		newConfig = requireConfiguration(configurationName);
		oldConfig = realizer.configuration;
		// Reapplying the same configuration object skips the initializer and the refresh.
		// Re-adding a name creates a new object, so that does trigger an update.
		if(oldConfig != newConfig) {
			realizer.configuration = newConfig;
			updateRealizer(realizer);
		}
	}
	
	/**
	 * <p>Returns an unmodifiable view of all available configuration names.</p>
	 */
	public Set getConfigurationNames() {
		// This is a live view of the map's keys, so later adds and removes show up in it; callers
		// cannot modify it.
		return configurationNames;
	}
	
	/**
	 * <p>Removes the configuration with the given name.</p>
	 * @param configurationName name of the configuration
	 */
	public void removeConfiguration(String configurationName) {
		// Realizers already using the removed configuration keep their reference to it. Removing
		// an unknown name does nothing.
		configurations.remove(configurationName);
	}
	
	/**
	 * <p>Updates the given realizer to operate with its current configuration.</p>
	 */
	static void updateRealizer(ConfigurableNodeRealizer realizer) {
		// The initializer runs before the bounds and view refresh, so both see its changes. A
		// configuration without an initializer only refreshes.
		RealizerInitializer initializer = realizer.configuration.initializer;
		if(initializer != null) {
			initializer.initialize(realizer);
		}
		realizer.refreshBounds();
		realizer.refreshView();
	}
	
	/**
	 * <p>Sets the given node realizer to use the specified lookup map.</p>
	 * <p>The configuration is not recorded anywhere, only the configuration for this instance is replaced with the new
	 * configuration.</p>
	 */
	static void applyConfiguration(ConfigurableNodeRealizer realizer, String configurationName, Map lookup) {
		// This is always a new object, so a later setConfiguration with a registered name never
		// matches it by identity.
		realizer.configuration = createConfiguration(configurationName, lookup);
		updateRealizer(realizer);
	}
	
	/**
	 * <p>Creates a new {@link RealizerConfig realizer configuration} from a lookup map for the given configuration
	 * name.</p>
	 */
	private static RealizerConfig createConfiguration(String configurationName, Map lookup) {
		RealizerConfig cfg;
		cfg = new RealizerConfig( configurationName );
		// Strategies missing from the map stay null. An entry of the wrong type throws
		// ClassCastException.
		cfg.painter = ((NodePainter) (lookup.get( (NodePainter.class) )));
		cfg.portLocatorFactory = ((PortLocatorFactory) (lookup.get( (PortLocatorFactory.class) )));
		cfg.hitTest = ((HitTest) (lookup.get( (HitTest.class) )));
		cfg.outlineTest = ((OutlineTest) (lookup.get( (OutlineTest.class) )));
		cfg.boundsCalculator = ((BoundsCalculator) (lookup.get( (BoundsCalculator.class) )));
		cfg.handlePainter = ((HandlePainter) (lookup.get( (HandlePainter.class) )));
		cfg.handleHitTest = ((HandleHitTest) (lookup.get( (HandleHitTest.class) )));
		cfg.portCandidateProvider = ((PortCandidateProvider) (lookup.get( (PortCandidateProvider.class) )));
		cfg.sizeConstraintProvider = ((SizeConstraintProvider) (lookup.get( (SizeConstraintProvider.class) )));
		cfg.inputEditorProvider = ((InputEditorProvider) (lookup.get( (InputEditorProvider.class) )));
		cfg.layerHandler = ((LayerHandler) (lookup.get( (LayerHandler.class) )));
		cfg.userDataHandler = ((UserDataHandler) (lookup.get( (UserDataHandler.class) )));
		cfg.boundsChangeListener = ((BoundsChangeListener) (lookup.get( (BoundsChangeListener.class) )));
		cfg.initializer = ((RealizerInitializer) (lookup.get( (RealizerInitializer.class) )));
		cfg.elementVisitor = ((ElementVisitor) (lookup.get( (ElementVisitor.class) )));
		cfg.labelHandler = ((LabelHandler) (lookup.get( (LabelHandler.class) )));
		cfg.cloneHandler = ((CloneHandler) (lookup.get( (CloneHandler.class) )));
		return cfg;
	}
}

package app.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A registry that associates port configurations with string identifiers.
 */
public final class PortConfigRegistry {
  /** Maps configuration names to NodePortConfig objects. */
  final Map configs = new HashMap();
  /** The unmodifiable set of registered configuration names. */
  final Set names = Collections.unmodifiableSet(configs.keySet());
  /** The default NodePortConfig. */
  final NodePortConfig defaultConfig = new NodePortConfig("DEFAULT");
  /** The one shared registry. */
  private static final PortConfigRegistry INSTANCE = new PortConfigRegistry();

  /**
   * Instances can only be created inside this class.
   */
  private PortConfigRegistry() {
  }

  /** Returns the one shared registry. */
  public static PortConfigRegistry getInstance() {
    return INSTANCE;
  }

  /** Creates a new, empty configuration map. */
  public Map createMap() {
    return new HashMap();
  }

  // ********************* REGISTRY SECTION *************************

  /**
   * Registers a NodePortConfig with a name.
   * 
   * @param name
   *          the name to register for the given configuration
   * @param config
   *          the NodePortConfig map
   */
  public void register(String name, Map config) {
    // Only these seven service types are kept. Other keys are ignored, and absent types become
    // null.
    NodePortConfig newConfig = new NodePortConfig(name);
    newConfig.n8Service = (N8) config.get(N8.class);
    newConfig.poService = (PO) config.get(PO.class);
    newConfig.jService = (_J) config.get(_J.class);
    newConfig.s8Service = (s8) config.get(s8.class);
    newConfig.ksService = (ks) config.get(ks.class);
    newConfig.zeroService = (_0) config.get(_0.class);
    newConfig.lAService = (lA) config.get(lA.class);

    // Registering an existing name replaces its entry. Holders that already applied the old
    // configuration keep it.
    configs.put(name, newConfig);
  }

  /**
   * Unregisters a NodePortConfig, if present.
   * 
   * @param name
   *          the name of the registered NodePortConfig to unregister
   */
  public void unregister(String name) {
    configs.remove(name);
  }

  /** Returns the names of all registered NodePortConfig instances. */
  public Set getNames() {
    // The set is a live, read-only view, so it reflects later register and unregister calls.
    return this.names;
  }

  /**
   * Applies the configuration registered with the name to the given holder.
   * 
   * @param name
   *          the name of the registered NodePortConfig
   */
  public void apply(PortHolder view, String name) {
    // An unknown name throws and leaves the holder unchanged.
    NodePortConfig newConfig = (NodePortConfig) configs.get(name);
    if (newConfig == null) {
      throw new IllegalArgumentException(
          "NodePort configuration does not exist: \""
              + name + "\"");
    }
    if (view.portConfig != newConfig) {
      view.portConfig = newConfig;
    }
  }

  /** Queries the registry for a service associated with the name. */
  public Object lookup(String name, Class service) {
    // Returns null for an unknown name, an unsupported service type, or a service absent at
    // registration.
    NodePortConfig config = (NodePortConfig) configs.get(name);
    if (config == null) {
      return null;
    }
    if (service == N8.class) {
      return config.n8Service;
    }
    if (service == PO.class) {
      return config.poService;
    }
    if (service == _J.class) {
      return config.jService;
    }
    if (service == s8.class) {
      return config.s8Service;
    }
    if (service == ks.class) {
      return config.ksService;
    }
    if (service == _0.class) {
      return config.zeroService;
    }
    if (service == lA.class) {
      return config.lAService;
    }
    return null;
  }

  /**
   * This instance is never stored in configs, so apply and lookup never reach it.
   */
  NodePortConfig getDefaultConfig() {
    return defaultConfig;
  }

}

package app.io.graphml.output;

import java.util.HashMap;

/**
 * STAND-IN for the host's GraphML I/O.
 * What a serializer may ask while it writes: named properties, the node being written and services
 * registered by type (such as the {@link IdProvider}).
 */
public class WriteContext {
	
	/** The key of the property that holds the realizer of the node being written. */
	public static final String CURRENT_NODE_REALIZER = "y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER";
	
	private final HashMap properties = new HashMap();
	
	private final HashMap services = new HashMap();
	
	private Object currentNode;
	
	public Object getProperty(String key) {
		return properties.get(key);
	}
	
	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
	
	public Object getCurrentNode() {
		return currentNode;
	}
	
	public void setCurrentNode(Object node) {
		this.currentNode = node;
	}
	
	public Object lookup(Class type) {
		return services.get(type);
	}
	
	public void register(Class type, Object service) {
		services.put(type, service);
	}
}

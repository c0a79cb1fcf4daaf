package app.io.graphml.input;

import java.util.HashMap;

/** STAND-IN for the host's GraphML I/O. Named values of the item being created, such as the id of the node being read. */
public class CreationProperties {
	
	/** The key of the id of the node being read. */
	public static final String NODE_ID = "y.io.graphml.input.CreationPropertyKeys.NODE_ID";
	
	private final HashMap values = new HashMap();
	
	public Object get(String key) {
		return values.get(key);
	}
	
	public void put(String key, Object value) {
		values.put(key, value);
	}
}

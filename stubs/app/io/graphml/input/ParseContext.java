package app.io.graphml.input;

import java.util.HashMap;

/**
 * STAND-IN for the host's GraphML I/O.
 * Services a deserializer may ask for while it reads, registered by type (such as the
 * {@link CreationProperties} and the {@link ElementIdResolver}).
 */
public class ParseContext {
	
	private final HashMap services = new HashMap();
	
	public Object lookup(Class type) {
		return services.get(type);
	}
	
	public void register(Class type, Object service) {
		services.put(type, service);
	}
}

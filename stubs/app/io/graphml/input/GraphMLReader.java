package app.io.graphml.input;

import java.util.ArrayList;
import org.w3c.dom.Node;

/**
 * STAND-IN for the host's GraphML I/O.
 * Hands a node of a namespace-aware DOM to the registered deserializers, in the order they were
 * added, until one gives a result.
 */
public class GraphMLReader {
	
	private final ArrayList deserializers = new ArrayList();
	
	public void addDeserializer(ElementDeserializer deserializer) {
		deserializers.add(deserializer);
	}
	
	/** @return the result, or null when no deserializer knows the node */
	public Object read(Node node, ParseContext context) throws DeserializationException {
		DeserializationEvent event = new DeserializationEvent(node, context);
		for(int i = 0; i < deserializers.size() && event.getResult() == null; i++) {
			((ElementDeserializer) deserializers.get(i)).readElement(event);
		}
		return event.getResult();
	}
}

package app.io.graphml.output;

import java.util.ArrayList;

/** STAND-IN for the host's GraphML I/O. Hands an item to the registered serializers, in the order they were added, until one handles it. */
public class GraphMLWriter {
	
	private final ArrayList serializers = new ArrayList();
	
	public void addSerializer(ElementSerializer serializer) {
		serializers.add(serializer);
	}
	
	/** @return whether a serializer wrote the item */
	public boolean write(Object item, XmlOutput out, WriteContext context) throws SerializationException {
		SerializationEvent event = new SerializationEvent(item, out, context);
		for(int i = 0; i < serializers.size() && !event.isHandled(); i++) {
			((ElementSerializer) serializers.get(i)).writeElement(event);
		}
		return event.isHandled();
	}
}

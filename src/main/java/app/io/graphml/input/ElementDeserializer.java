package app.io.graphml.input;

/** Reads the XML elements it knows. */
public interface ElementDeserializer {
	
	/** Sets the event's result for a known element, or leaves an unknown element alone. */
	void readElement(DeserializationEvent event) throws DeserializationException;
}

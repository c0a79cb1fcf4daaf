package app.io.graphml.input;

/** STAND-IN for the host's GraphML I/O. Reads the XML elements it knows. */
public interface ElementDeserializer {
	
	/** Sets the event's result for a known element, or leaves an unknown element alone. */
	void readElement(DeserializationEvent event) throws DeserializationException;
}

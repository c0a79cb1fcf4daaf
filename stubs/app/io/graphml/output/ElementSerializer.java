package app.io.graphml.output;

/** STAND-IN for the host's GraphML I/O. Writes the items it knows as XML elements. */
public interface ElementSerializer {
	
	/** Writes the event's item and marks the event handled, or leaves an unknown item alone. */
	void writeElement(SerializationEvent event) throws SerializationException;
}

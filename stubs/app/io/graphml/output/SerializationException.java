package app.io.graphml.output;

/** STAND-IN for the host's GraphML I/O. Writing XML failed. */
public class SerializationException extends RuntimeException {
	
	public SerializationException(Throwable cause) {
		super(cause);
	}
}

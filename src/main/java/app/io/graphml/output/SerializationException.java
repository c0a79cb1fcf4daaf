package app.io.graphml.output;

/** Writing XML failed. */
public class SerializationException extends RuntimeException {
	
	public SerializationException(Throwable cause) {
		super(cause);
	}
}

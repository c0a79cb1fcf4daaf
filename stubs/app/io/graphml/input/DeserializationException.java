package app.io.graphml.input;

/** STAND-IN for the host's GraphML I/O. Reading an XML element failed. */
public class DeserializationException extends Exception {
}

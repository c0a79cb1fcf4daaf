package app.io.graphml.input;

/** Reading an XML element failed. */
public class DeserializationException extends Exception {
}

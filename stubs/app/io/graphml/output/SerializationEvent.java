package app.io.graphml.output;

/** STAND-IN for the host's GraphML I/O. One item handed to the serializers, with the output and the context to write it in. */
public class SerializationEvent {
	
	private final Object item;
	
	private final XmlOutput writer;
	
	private final WriteContext context;
	
	private boolean handled;
	
	public SerializationEvent(Object item, XmlOutput writer, WriteContext context) {
		this.item = item;
		this.writer = writer;
		this.context = context;
	}
	
	public Object getItem() {
		return item;
	}
	
	public XmlOutput getWriter() {
		return writer;
	}
	
	public WriteContext getContext() {
		return context;
	}
	
	public boolean isHandled() {
		return handled;
	}
	
	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}

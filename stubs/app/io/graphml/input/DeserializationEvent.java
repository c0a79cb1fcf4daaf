package app.io.graphml.input;

import org.w3c.dom.Node;

/** STAND-IN for the host's GraphML I/O. One DOM node handed to the deserializers, with the context to read it in and the result. */
public class DeserializationEvent {
	
	private final Node xmlNode;
	
	private final ParseContext context;
	
	private Object result;
	
	public DeserializationEvent(Node xmlNode, ParseContext context) {
		this.xmlNode = xmlNode;
		this.context = context;
	}
	
	public Node getXmlNode() {
		return xmlNode;
	}
	
	public ParseContext getContext() {
		return context;
	}
	
	public Object getResult() {
		return result;
	}
	
	public void setResult(Object result) {
		this.result = result;
	}
}

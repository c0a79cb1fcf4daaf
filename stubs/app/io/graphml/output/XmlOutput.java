package app.io.graphml.output;

import java.io.Writer;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * STAND-IN for the host's GraphML I/O.
 * XML output through javax.xml.stream. An element's namespace is declared as the default namespace
 * where it is not in scope yet. A failing stream throws {@link SerializationException}.
 */
public class XmlOutput {
	
	private final XMLStreamWriter out;
	
	public XmlOutput(Writer writer) {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		try {
			out = factory.createXMLStreamWriter(writer);
		} catch(XMLStreamException ex) {
			throw new SerializationException(ex);
		}
	}
	
	public void writeStartElement(String localName, String namespace) {
		try {
			boolean inScope = namespace.equals(out.getNamespaceContext().getNamespaceURI(""));
			out.writeStartElement("", localName, namespace);
			if(!inScope) {
				out.writeDefaultNamespace(namespace);
			}
		} catch(XMLStreamException ex) {
			throw new SerializationException(ex);
		}
	}
	
	public void writeAttribute(String name, String value) {
		try {
			out.writeAttribute(name, value);
		} catch(XMLStreamException ex) {
			throw new SerializationException(ex);
		}
	}
	
	public void writeAttribute(String name, double value) {
		writeAttribute(name, Double.toString(value));
	}
	
	public void writeAttribute(String name, boolean value) {
		writeAttribute(name, String.valueOf(value));
	}
	
	public void writeEndElement() {
		try {
			out.writeEndElement();
		} catch(XMLStreamException ex) {
			throw new SerializationException(ex);
		}
	}
	
	public void flush() {
		try {
			out.flush();
		} catch(XMLStreamException ex) {
			throw new SerializationException(ex);
		}
	}
}

/*
 * Reads and writes the port label placement model and its parameters as namespaced XML elements.
 * readElement ignores anything that is not an element in the expected namespace, then builds a
 * model from the offset and localCandidatesEnabled attributes or a parameter from the id and
 * position attributes. writeElement does the reverse, writing positions as names where it can, so
 * parsePosition and formatPosition round-trip each other. A parameter's port is stored as an id,
 * resolved against the node being created on read and looked up through the current realizer on
 * write.
 */
package app.view;

import app.base.NodeRef;
import app.io.graphml.GraphItem;
import app.io.graphml.input.CreationProperties;
import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationException;
import app.io.graphml.input.ElementDeserializer;
import app.io.graphml.input.ElementIdResolver;
import app.io.graphml.input.ParseContext;
import app.io.graphml.output.ElementSerializer;
import app.io.graphml.output.IdProvider;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationException;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.XmlOutput;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * @see PortLabelPlacementModel
 */
public final class PortLabelModelSerializer implements ElementSerializer, ElementDeserializer {
	
	/**
	 * Local element names shared by reading and writing, so both directions stay in step.
	 */
	private static final String PORT_LABEL_MODEL = "PortLabelModel";
	
	private static final String PORT_LABEL_MODEL_PARAMETER = "PortLabelModelParameter";
	
	public void readElement(DeserializationEvent event) throws DeserializationException {
		Node current = event.getXmlNode();
		if(current.getNodeType() != Node.ELEMENT_NODE || !("http://www.yworks.com/xml/graphml").equals(current.getNamespaceURI())) {
			return;
		}
		
		String lName = current.getLocalName();
		if(PortLabelModelSerializer.PORT_LABEL_MODEL.equals(lName)) {
			// Defaults when the attributes are absent: offset 0.0 and local candidates enabled.
			double offset = 0.0D;
			boolean enabled = true;
			NamedNodeMap attributes = current.getAttributes();
			Node attr = attributes.getNamedItem("offset");
			if((attr != null)) {
				// Malformed text makes Double.parseDouble throw NumberFormatException, which is
				// not caught here.
				offset = ( Double.parseDouble(attr.getNodeValue()) );
			}
			
			attr = attributes.getNamedItem("localCandidatesEnabled");
			if((attr != null)) {
				// Boolean.valueOf gives true only for "true" in any case; any other text gives
				// false.
				enabled = ( Boolean.valueOf(attr.getNodeValue()) ).booleanValue();
			}
			
			event.setResult(new PortLabelPlacementModel(offset, enabled));
		} else if(PortLabelModelSerializer.PORT_LABEL_MODEL_PARAMETER.equals(lName)) {
			NamedNodeMap attributes = current.getAttributes();
			Node attr = attributes.getNamedItem("id");
			// Stays null when the id is missing, does not resolve to a NodePort, or the port has
			// no owner; the parameter is then built with a null reference.
			Object portReference = null;
			if((attr != null)) {
				ParseContext context = event.getContext();
				CreationProperties properties = (CreationProperties) context.lookup(CreationProperties.class);
				ElementIdResolver resolver = (ElementIdResolver) context.lookup(ElementIdResolver.class);
				// The id is resolved relative to the node being created, taken from the creation
				// properties.
				GraphItem item = resolver.resolve(context,
								(String) properties.get(CreationProperties.NODE_ID), attr
												.getNodeValue());
				if(item instanceof NodePort) {
					BaseNodeRealizer realizer = ((NodePort) item).getOwner();
					if(realizer != null) {
						portReference = realizer.getPortReference((NodePort) item);
					}
				}
			}
			
			attr = attributes.getNamedItem("position");
			// A missing position defaults to 0, which both conversion methods treat as north.
			byte position = 0;
			if((attr != null)) {
				position = parsePosition(attr.getNodeValue());
			}
			
			event.setResult(new PortLabelPlacementParameter(portReference, position));
		}
	}
	
	public void writeElement(SerializationEvent event) throws SerializationException {
		Object item = event.getItem();
		if(item instanceof PortLabelPlacementModel) {
			PortLabelPlacementModel model = (PortLabelPlacementModel) item;
			XmlOutput sw = event.getWriter();
			sw.writeStartElement(PORT_LABEL_MODEL, "http://www.yworks.com/xml/graphml");
			sw.writeAttribute("offset", ( model.getOffset() ));
			sw.writeAttribute("localCandidatesEnabled", model.isLocalCandidatesEnabled());
			sw.writeEndElement();
			// Only the two handled types are marked handled; other items are left unhandled.
			event.setHandled(true);
		} else if(PortLabelPlacementModel.isParameter(item)) {
			PortLabelPlacementParameter param = PortLabelPlacementModel.asParameter(item);
			XmlOutput fw = event.getWriter();
			fw.writeStartElement(PORT_LABEL_MODEL_PARAMETER, "http://www.yworks.com/xml/graphml");
			// Runs before the position attribute and may write nothing, leaving an element with
			// only a position.
			writeParameter(param, fw, event.getContext());
			fw.writeAttribute("position", (formatPosition(param.position)));
			fw.writeEndElement();
			event.setHandled(true);
		}
	}
	
	private void writeParameter(PortLabelPlacementParameter param, XmlOutput sw, WriteContext context) {
		Object realizer = context
						.getProperty(WriteContext.CURRENT_NODE_REALIZER);
		// Only a BaseNodeRealizer as current realizer gets an id attribute.
		if(realizer instanceof BaseNodeRealizer) {
			NodeRef node = (NodeRef) context
							.getCurrentNode();
			NodePort port = PortLabelPlacementModel.findPort((BaseNodeRealizer) realizer, param);
			// With no matching port the id is omitted, so reading it back gives a null port
			// reference.
			if(port == null) {
				return;
			}
			IdProvider idProvider = (IdProvider) context
							.lookup(IdProvider.class);
			sw.writeAttribute("id", idProvider.getId(port, node, context));
		}
	}
	
	private byte parsePosition(String s) {
		// Names match in any case, e.g. "East" gives 2.
		s = s.toLowerCase();
		try {
			if("north".equals(s)) {
				return 0;
			}
			if("south".equals(s)) {
				return 1;
			}
			if("east".equals(s)) {
				return 2;
			}
			if("west".equals(s)) {
				return 3;
			}
			if("center".equals(s)) {
				return 4;
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
		
		// Text that is not a known name is tried as a decimal byte, e.g. "7" gives 7; text that is
		// neither, or out of range like "300", falls back to 0.
		try {
			return Byte.parseByte(s);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
	
	private String formatPosition(byte position) {
		try {
			switch(position) {
				case 0:
					return "north";
				case 1:
					return "south";
				case 2:
					return "east";
				case 3:
					return "west";
				case 4:
					return "center";
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
		// Values outside 0 to 4 are written as decimal numbers, e.g. 7 becomes "7", which
		// parsePosition reads back as 7.
		return Byte.toString(position);
	}
}

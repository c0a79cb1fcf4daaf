/*
 * Round-trips a PortLabelPlacementModel and a PortLabelPlacementParameter through
 * PortLabelModelSerializer. write sets up the write context and ids, writes both objects inside a
 * data element in another namespace, and parses the text back into DOM elements. It then readies
 * the reader with a node id and an id resolver. The tests read the elements back, compare the
 * exact text, and read after taking attributes away or changing their case.
 */
package app.view;

import static org.junit.Assert.*;

import app.base.NodeRef;
import app.io.graphml.GraphItem;
import app.io.graphml.input.CreationProperties;
import app.io.graphml.input.ElementIdResolver;
import app.io.graphml.input.GraphMLReader;
import app.io.graphml.input.ParseContext;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.IdProvider;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.XmlOutput;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class PortLabelModelSerializerTest {
	
	/**
	 * The port whose id is written and resolved; the tests refer to it by identity.
	 */
	private final NodePort port = new NodePort();
	
	private final GraphMLReader reader = new GraphMLReader();
	
	private final ParseContext context = new ParseContext();
	
	private Element root, model, parameter;
	
	private String xml;
	
	@Before
	public void write() throws Exception {
		BaseNodeRealizer realizer = new BaseNodeRealizer();
		// port is added after another port; the parameter written with reference 1 comes out with
		// id p1.
		realizer.addPort(new NodePort());
		realizer.addPort(port);
		final NodeRef node = new NodeRef();
		WriteContext out = new WriteContext();
		out.setCurrentNode(node);
		out.setProperty(WriteContext.CURRENT_NODE_REALIZER, realizer);
		// Gives p1 only for port on the current node, and null for anything else.
		out.register(IdProvider.class, new IdProvider() {
			public String getId(GraphItem item, NodeRef n, WriteContext c) {
				return item == port && n == node ? "p1" : null;
			}
		});
		PortLabelModelSerializer serializer = new PortLabelModelSerializer();
		GraphMLWriter writer = new GraphMLWriter();
		writer.addSerializer(serializer);
		StringWriter text = new StringWriter();
		XmlOutput xml = new XmlOutput(text);
		// A wrapper in urn:other, so the serializer's own elements must declare their namespace
		// themselves.
		xml.writeStartElement("data", "urn:other");
		writer.write(new PortLabelPlacementModel(2.5, false), xml, out);
		// The position is written as a byte.
		writer.write(new PortLabelPlacementParameter(Integer.valueOf(1), (byte) 7), xml, out);
		xml.writeEndElement();
		xml.flush();
		this.xml = text.toString();
		
		DocumentBuilderFactory dom = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed so that getNamespaceURI gives the serializer's namespace
		// in the tests.
		dom.setNamespaceAware(true);
		root = dom.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())))
				.getDocumentElement();
		// The output has no whitespace between elements, as the expected text shows, so the first
		// child and its next sibling are the two written elements.
		model = (Element) root.getFirstChild();
		parameter = (Element) model.getNextSibling();
		CreationProperties properties = new CreationProperties();
		properties.put(CreationProperties.NODE_ID, "n0");
		context.register(CreationProperties.class, properties);
		// Turns id p1 in scope n0, the node id set above, back into port; anything else gives
		// null.
		context.register(ElementIdResolver.class, new ElementIdResolver() {
			public GraphItem resolve(ParseContext c, String scope, String id) {
				return "n0".equals(scope) && "p1".equals(id) ? port : null;
			}
		});
		reader.addDeserializer(serializer);
	}
	
	@Test
	public void readsBackWhatItWrote() throws Exception {
		PortLabelPlacementModel m = (PortLabelPlacementModel) reader.read(model, context);
		assertEquals(2.5, m.getOffset(), 0);
		assertFalse(m.isLocalCandidatesEnabled());
		PortLabelPlacementParameter p = (PortLabelPlacementParameter) reader.read(parameter, context);
		// Reading resolves p1 back to port, and the reference comes out as 1 again.
		assertEquals(Integer.valueOf(1), p.portReference);
		assertEquals(7, p.position);
		// The wrapper element is not the serializer's, so reading it gives null.
		assertNull(reader.read(root, context));
	}
	
	@Test
	public void writesTheDefaultNamespacePlainly() {
		String ns = " xmlns=\"" + model.getNamespaceURI() + "\"";
		// Both elements carry their namespace as a plain default xmlns, with no prefix, and the
		// attributes appear in the order they were written.
		assertEquals("<data xmlns=\"urn:other\"><PortLabelModel" + ns + " offset=\"2.5\" localCandidatesEnabled=\"false\">"
				+ "</PortLabelModel><PortLabelModelParameter" + ns + " id=\"p1\" position=\"7\"></PortLabelModelParameter></data>", xml);
	}
	
	@Test
	public void absentAttributesGiveDefaultsAndNamesReadInAnyCase() throws Exception {
		model.removeAttribute("offset");
		model.removeAttribute("localCandidatesEnabled");
		PortLabelPlacementModel m = (PortLabelPlacementModel) reader.read(model, context);
		// Without its attributes the model reads as offset 0 with local candidates enabled.
		assertEquals(0, m.getOffset(), 0);
		assertTrue(m.isLocalCandidatesEnabled());
		parameter.removeAttribute("id");
		parameter.setAttribute("position", "CeNTER");
		PortLabelPlacementParameter p = (PortLabelPlacementParameter) reader.read(parameter, context);
		// Without an id there is no port reference.
		assertNull(p.portReference);
		// "CeNTER" is read regardless of case and gives position 4.
		assertEquals(4, p.position);
	}
}

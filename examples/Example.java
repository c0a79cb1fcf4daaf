/*
 * Runs three independent demonstrations in turn from main: routing two edges that share a source
 * handle, splitting a chain graph with Compaction.run and printing each component's node count and
 * extent, and a GraphML round trip of a port label model and two parameters. The write and read
 * halves share one serializer instance and the two NodePort objects. The IdProvider maps west to
 * "p0" and every other port to "p1", and the ElementIdResolver maps "p0" back to west and every
 * other id to east, so the ids written must match the ids resolved.
 */
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.geom.Rect;
import app.io.graphml.GraphItem;
import app.io.graphml.input.CreationProperties;
import app.io.graphml.input.ElementIdResolver;
import app.io.graphml.input.GraphMLReader;
import app.io.graphml.input.ParseContext;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.IdProvider;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.XmlOutput;
import app.layout.Graph;
import app.layout.edgerouting.EdgeRouter;
import app.view.BaseNodeRealizer;
import app.view.NodePort;
import app.view.PortLabelModelSerializer;
import app.view.PortLabelPlacementModel;
import app.view.PortLabelPlacementParameter;
import diagram.graph.stage.BranchKind;
import diagram.graph.stage.Wrapper;
import graph.compaction.Compaction;
import graph.compaction.Size;

/**
 * Routes two bundled edges, then splits a chain that is too long into components, then writes a port
 * label model and two of its parameters as GraphML and reads them back.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    // Routing: two edges that leave n through the same handle share one route out of n.
    Graph graph = new Graph();
    NodeRef n = graph.createNode();
    NodeRef a = graph.createNode();
    NodeRef b = graph.createNode();
    // a and b sit 200 apart on the vertical line x = 300, so the two edges from n must split after
    // their shared start.
    graph.getNodeLayout(a).setCenter(300, -100);
    graph.getNodeLayout(b).setCenter(300, 100);
    Edge toA = graph.createEdge(n, a);
    Edge toB = graph.createEdge(n, b);
    // Both edges get the equal value "h". The map only takes effect because it is registered under
    // EdgeRouter.SOURCE_HANDLE before route is called.
    EdgeMap handles = graph.createEdgeMap();
    handles.set(toA, "h");
    handles.set(toB, "h");
    graph.addDataProvider(EdgeRouter.SOURCE_HANDLE, handles);
    new EdgeRouter().route(graph);
    System.out.println("n -> a: " + graph.getPath(toA));
    System.out.println("n -> b: " + graph.getPath(toB));

    // Compaction: a chain of 8 nodes does not fit into 100 x 250, so it is split.
    Graph chain = new Graph();
    NodeRef previous = chain.createNode();
    // i runs from 1 to 7, adding seven nodes after the first. That gives 8 nodes and 7 edges, each
    // from the previous node to the new one, forming a single path.
    for (int i = 1; i < 8; i++) {
      NodeRef next = chain.createNode();
      chain.createEdge(previous, next);
      previous = next;
    }
    // The result is a raw List, so each element is cast to Graph below.
    List parts = Compaction.run(chain, new Wrapper(new BranchKind()), new Size(100, 250), 2, true, 0, null);
    for (int i = 0; i < parts.size(); i++) {
      Graph part = (Graph) parts.get(i);
      System.out.println("component " + i + ": " + part.nodeCount() + " nodes, " + size(part));
    }

    // GraphML: the host gives the realizer of the node being written and the ids of its ports.
    BaseNodeRealizer realizer = new BaseNodeRealizer();
    final NodePort west = new NodePort();
    final NodePort east = new NodePort();
    // Both ports are added to the same realizer that is put into the context, and that realizer
    // also supplies the port references written below.
    realizer.addPort(west);
    realizer.addPort(east);
    WriteContext out = new WriteContext();
    out.setProperty(WriteContext.CURRENT_NODE_REALIZER, realizer);
    out.register(IdProvider.class, new IdProvider() {
      public String getId(GraphItem item, NodeRef node, WriteContext context) {
        // Compares by identity, so west yields "p0" and every other item, here east, yields "p1".
        return item == west ? "p0" : "p1";
      }
    });
    PortLabelModelSerializer serializer = new PortLabelModelSerializer();
    GraphMLWriter writer = new GraphMLWriter();
    writer.addSerializer(serializer);
    StringWriter text = new StringWriter();
    XmlOutput xml = new XmlOutput(text);
    // All three writes go inside one enclosing element. The reader later takes this element's
    // children in order, so the model has to be written first.
    xml.writeStartElement("data", "http://graphml.graphdrawing.org/xmlns");
    writer.write(new PortLabelPlacementModel(4, true), xml, out);
    writer.write(new PortLabelPlacementParameter(realizer.getPortReference(west), (byte) 3), xml, out);
    writer.write(new PortLabelPlacementParameter(realizer.getPortReference(east), (byte) 2), xml, out);
    xml.writeEndElement();
    // Flushed so that everything written is in text before it is parsed below.
    xml.flush();

    // Reading it back, the host gives the id of the node being read and finds its ports by id.
    ParseContext in = new ParseContext();
    CreationProperties properties = new CreationProperties();
    properties.put(CreationProperties.NODE_ID, "n0");
    in.register(CreationProperties.class, properties);
    in.register(ElementIdResolver.class, new ElementIdResolver() {
      public GraphItem resolve(ParseContext context, String scope, String id) {
        // Ignores the scope and mirrors the IdProvider: "p0" gives west, and any other id gives
        // east.
        return "p0".equals(id) ? west : east;
      }
    });
    GraphMLReader reader = new GraphMLReader();
    reader.addDeserializer(serializer);
    DocumentBuilderFactory dom = DocumentBuilderFactory.newInstance();
    // Namespace awareness keeps the namespace URI of each parsed element.
    dom.setNamespaceAware(true);
    Element data = dom.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString()))).getDocumentElement();
    // The first child is read as the model and each following sibling as a parameter, matching the
    // write order.
    PortLabelPlacementModel model = (PortLabelPlacementModel) reader.read(data.getFirstChild(), in);
    System.out.println("model: offset " + model.getOffset() + ", local candidates " + model.isLocalCandidatesEnabled());
    for (Node child = data.getFirstChild().getNextSibling(); child != null; child = child.getNextSibling()) {
      PortLabelPlacementParameter parameter = (PortLabelPlacementParameter) reader.read(child, in);
      System.out.println("parameter: port " + parameter.getPortReference() + ", position " + parameter.getPosition());
    }
  }

  /**
   * Returns the width and height of the box around all node bounds. For boxes [0,0,30x30] and
   * [50,0,30x30] it gives 80.0 x 30.0. With no nodes, -Double.MAX_VALUE minus Double.MAX_VALUE
   * overflows to -Infinity.
   */
  private static String size(Graph graph) {
    // The maxima start at -Double.MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the
    // smallest positive double.
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      Rect box = graph.getBounds(it.node());
      minX = Math.min(minX, box.x);
      minY = Math.min(minY, box.y);
      maxX = Math.max(maxX, box.x + box.width);
      maxY = Math.max(maxY, box.y + box.height);
    }
    return (maxX - minX) + " x " + (maxY - minY);
  }
}

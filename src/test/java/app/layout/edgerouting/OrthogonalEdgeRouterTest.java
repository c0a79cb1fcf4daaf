package app.layout.edgerouting;

import static org.junit.Assert.assertEquals;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeRef;
import app.geom.LabelBox;
import app.geom.Point;
import app.layout.Direction;
import app.layout.EdgeLabelModel;
import app.layout.EdgeUtil;
import app.layout.Graph;
import app.layout.LabelFactory;
import app.layout.LabelLayout;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class OrthogonalEdgeRouterTest {
    private final Graph graph = new Graph();
    private final Edge edge = graph.createEdge(node(0, 0), node(300, 200));

    {
        graph.setPath(edge, Arrays.asList(new Point(15, 0), new Point(100, 0), new Point(100, -100), new Point(200, -100), new Point(200, 200), new Point(285, 200)));
    }

    private NodeRef node(double x, double y) {
        NodeRef node = graph.createNode();
        graph.getNodeLayout(node).setCenter(x, y);
        return node;
    }

    /** Routes the edge (a detour up and over, segments 0 to 4) with the given RouteInfo. */
    private void reroute(RouteInfo info) {
        RouteOptions options = new RouteOptions(false, true);
        options.set(edge, info);
        graph.addDataProvider(RouteOptions.REROUTE_KEY, options);
        new EdgeRouter().route(graph);
    }

    private static ArrayList list(Integer... values) {
        return new ArrayList(Arrays.asList(values));
    }

    private void assertPath(Point... points) {
        assertEquals(Arrays.asList(points), new ArrayList(graph.getPath(edge)));
        assertEquals(2, graph.nodeCount());
        assertEquals(1, graph.edgeCount());
    }

    @Test
    public void onlyTheNamedSegmentsAreRerouted() {
        LabelFactory factory = EdgeUtil.createLabelFactory(graph);
        LabelLayout label = factory.createLabel(edge, new LabelBox(240, 205, 20, 10), new EdgeLabelModel(), null);
        factory.addLabel(edge, label);
        // the drawn box is out of date; the router puts the label where its model says
        label.getLabel().setBox(new LabelBox(0, 0, 20, 10));
        reroute(new RouteInfo(list(1, 2, 3), null, new int[] {4}, null));
        assertPath(new Point(15, 0), new Point(190, 0), new Point(190, 200), new Point(285, 200));
        LabelBox box = label.getModel().getBox(label.getLabel().getSize(), graph.getEdgeLayout(edge), null, null, label.getParameter());
        assertEquals(new Point(240, 205), box.getLocation());
        assertEquals(box.getLocation(), label.getLabel().getBox().getLocation());
    }
}

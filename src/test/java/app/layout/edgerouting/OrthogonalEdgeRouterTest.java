/*
 * Reroutes parts of one orthogonal edge through RouteOptions and checks the new path, labels,
 * markers and group state. A RouteInfo names the segments to reroute, with optional per-segment
 * directions, label segment indexes and flags. reroute stores it for the edge under REROUTE_KEY
 * and routes the graph once; afterwards assertPath compares the whole path and checks that no
 * nodes or edges were left behind.
 */
package app.layout.edgerouting;

import static org.junit.Assert.assertEquals;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeRef;
import app.geom.LabelBox;
import app.geom.Point;
import app.layout.Direction;
import app.layout.EdgeLabelModel;
import app.layout.EdgeMarker;
import app.layout.EdgeUtil;
import app.layout.Graph;
import app.layout.LabelFactory;
import app.layout.LabelItem;
import app.layout.LabelLayout;
import app.layout.MarkerKeys;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class OrthogonalEdgeRouterTest {
    private final Graph graph = new Graph();
    /**
     * The edge runs from a node at the origin to one at (300, 200).
     */
    private final Edge edge = graph.createEdge(node(0, 0), node(300, 200));

    {
        // Segment 0 runs right to (100, 0), 1 up to (100, -100), 2 right to (200, -100), 3 down to
        // (200, 200), and 4 right to the target side at (285, 200).
        graph.setPath(edge, Arrays.asList(new Point(15, 0), new Point(100, 0), new Point(100, -100), new Point(200, -100), new Point(200, 200), new Point(285, 200)));
    }

    private NodeRef node(double x, double y) {
        NodeRef node = graph.createNode();
        graph.getNodeLayout(node).setCenter(x, y);
        return node;
    }

    /** Routes the edge (a detour up and over, segments 0 to 4) with the given RouteInfo. */
    private void reroute(RouteInfo info, boolean markers) {
        RouteOptions options = new RouteOptions(markers, !markers);
        options.set(edge, info);
        graph.addDataProvider(RouteOptions.REROUTE_KEY, options);
        new EdgeRouter().route(graph);
    }

    /**
     * Adds a 20 by 10 label at (x, y) with an EdgeLabelModel; the model keeps a parameter from
     * which it recomputes the box.
     */
    private LabelLayout addLabel(double x, double y) {
        LabelFactory factory = EdgeUtil.createLabelFactory(graph);
        LabelLayout label = factory.createLabel(edge, new LabelBox(x, y, 20, 10), new EdgeLabelModel(), null);
        factory.addLabel(edge, label);
        return label;
    }

    private static ArrayList list(Object... values) {
        return new ArrayList(Arrays.asList(values));
    }

    private void assertPath(Point... points) {
        // Path points are copied into an ArrayList so they compare as a plain list of points.
        assertEquals(Arrays.asList(points), new ArrayList(graph.getPath(edge)));
        assertEquals(2, graph.nodeCount());
        assertEquals(1, graph.edgeCount());
    }

    @Test
    public void onlyTheNamedSegmentsAreRerouted() {
        LabelLayout label = addLabel(240, 205);
        // the drawn box is out of date; the router puts the label where its model says
        label.getLabel().setBox(new LabelBox(0, 0, 20, 10));
        // Segments 1 to 3 become one drop at x = 190: segment 0 now ends at (190, 0) and segment 4
        // starts at (190, 200).
        reroute(new RouteInfo(list(1, 2, 3, -1), null, new int[] {4}, null), false);
        assertPath(new Point(15, 0), new Point(190, 0), new Point(190, 200), new Point(285, 200));
        // The box is recomputed from the label's model and parameter on the new edge layout, and
        // it stays at (240, 205), beside segment 4.
        LabelBox box = label.getModel().getBox(label.getLabel().getSize(), graph.getEdgeLayout(edge), null, null, label.getParameter());
        assertEquals(new Point(240, 205), box.getLocation());
        assertEquals(box.getLocation(), label.getLabel().getBox().getLocation());
    }

    @Test
    public void anEdgeWithEverySegmentNamedIsRoutedAsAWhole() {
        // The list names all five segments plus 9, which is past the last index, 4.
        reroute(new RouteInfo(list(0, 1, 2, 3, 4, 9), null, null, null), false);
        // The result keeps the first and last points and bends at x = 275, 10 short of the target
        // side.
        assertPath(new Point(15, 0), new Point(275, 0), new Point(275, 200), new Point(285, 200));
    }

    @Test
    public void aReroutedPieceLeavesInTheDirectionStoredAtItsFirstSegment() {
        // One Direction per segment; SOUTH at index 1 makes the piece start down from (100, 0),
        // straight to y = 200.
        reroute(new RouteInfo(list(1, 2, 3), new Direction[] {null, Direction.SOUTH, null, null, null}, null, null), false);
        assertPath(new Point(15, 0), new Point(100, 0), new Point(100, 200), new Point(285, 200));
    }

    @Test
    public void groupMatesWithRoutingDisabledAreTakenOutWhileAnEdgeOfTheGroupIsRouted() {
        final ArrayList routing = new ArrayList();
        final ArrayList sizes = new ArrayList();
        // Records routing's size just before each store, so the test can see when segments leave
        // and rejoin the list.
        EdgeMap routes = new EdgeMap() {
            public void set(Object key, Object value) {
                sizes.add(routing.size());
                super.set(key, value);
            }
        };
        graph.addDataProvider(RouteOptions.ROUTE_KEY, routes);
        EdgeMap representatives = graph.createEdgeMap();
        graph.addDataProvider(RouteOptions.REPRESENTATIVE_KEY, representatives);
        // edge and mate share representative "r"; other gets "q", so it is in another group.
        representatives.set(edge, "r");
        Edge mate = graph.createEdge(node(0, 300), node(300, 300));
        representatives.set(mate, "r");
        // The size 2 recorded at the first store shows both Segments already in routing; the third
        // makes 3.
        Segment first = new Segment(routing);
        Segment second = new Segment(routing);
        routes.set(mate, list(first, second));
        Edge other = graph.createEdge(node(0, 400), node(300, 400));
        representatives.set(other, "q");
        routes.set(other, list(new Segment(routing)));
        EdgeMap routed = graph.createEdgeMap();
        // Only edge is flagged for routing; mate and other are only group members.
        routed.setBool(edge, true);
        graph.addDataProvider(EdgeRouter.ROUTE, routed);
        new EdgeRouter().route(graph);
        // set before routing, taken out while the edge is routed (the other group keeps its one), put back
        assertEquals(Arrays.asList(2, 3, 1, 3), sizes);
        // mate gets back the same two segments in the same order, and routing holds all three
        // again.
        assertEquals(Arrays.asList(first, second), routes.get(mate));
        assertEquals(3, routing.size());
    }

    @Test
    public void markersOnKeptSegmentsTakeTheBoxesOfTheirLabelsAndReroutedOnesTheMiddleOfTheirNewPiece() {
        // The first label lies beside segment 4 and the second beside segment 2 of the original
        // path.
        addLabel(240, 205);
        addLabel(150, -95);
        // Both markers start with boxes at the origin, so any location they end with was set by
        // routing.
        EdgeMarker kept = new EdgeMarker(new LabelItem(new LabelBox(0, 0, 20, 10)));
        EdgeMarker queued = new EdgeMarker(new LabelItem(new LabelBox(0, 0, 20, 10)));
        EdgeMap markers = graph.createEdgeMap();
        EdgeMarker[] both = {kept, queued};
        markers.set(edge, both);
        graph.addDataProvider(MarkerKeys.EDGE_MARKERS, markers);
        reroute(new RouteInfo(list(1, 2, 3), null, new int[] {4, 2}, new boolean[] {false, true}), true);
        // kept takes the box of the label beside segment 4, which was not rerouted.
        assertEquals(new Point(240, 205), kept.getLabel().getBox().getLocation());
        // the rerouted piece runs (100, 0), (190, 0), (190, 200), (200, 200): its middle is (190, 60)
        assertEquals(new LabelBox(180, 55, 20, 10).toString(), queued.getLabel().getBox().toString());
        // The markers provider still holds the same array after routing.
        assertEquals(both, graph.getDataProvider(MarkerKeys.EDGE_MARKERS).get(edge));
    }
}

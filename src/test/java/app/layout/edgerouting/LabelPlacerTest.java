/*
 * Checks where EdgeRouter and LabelPlacer put node labels. A Label for a node and edge is
 * registered under LABELS, then routing is checked for clearance from boxes and segments, for port
 * constraints, grid snapping and group padding. Other tests cover placeNode's report and the
 * Observer's counts of overlaps, crossings and bends.
 */
package app.layout.edgerouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Flags;
import app.base.NodeRef;
import app.geom.Margins;
import app.geom.Point;
import app.geom.Rect;
import app.geom.SegmentCursor;
import app.geom.Sorter;
import app.layout.Graph;
import app.layout.Keys;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.LayoutGraph;

public class LabelPlacerTest {
  private final Graph graph = new Graph();
  /**
   * a covers (0, 0) to (30, 30); b covers (200, 100) to (230, 130).
   */
  private final NodeRef a = node(0, 0, 30, 30);
  private final NodeRef b = node(200, 100, 30, 30);
  /**
   * Not final, because group() swaps in an edge from the group node c to b.
   */
  private Edge edge = graph.createEdge(a, b);

  private NodeRef node(double x, double y, double width, double height) {
    NodeRef node = graph.createNode();
    graph.getNodeLayout(node).setLocation(x, y);
    graph.getNodeLayout(node).setSize(width, height);
    return node;
  }

  private Flags provider(Object key) {
    Flags map = graph.createFlags();
    graph.addDataProvider(key, map);
    return map;
  }

  /**
   * The label is built for the current edge and stored under LABELS as a one-item list, so call
   * group() first when the group edge is wanted.
   */
  private Point route(EdgeRouter router, NodeRef node) {
    Label label = new Label(node, new EdgeList(edge), true);
    provider(EdgeRouter.LABELS).set(node, Arrays.asList(label));
    router.route(graph);
    return label.getLocation();
  }

  /**
   * Turns the point into an empty rectangle so Rect.distanceTo can measure it.
   */
  private static double gap(Rect rect, Point point) {
    return rect.distanceTo(new Rect(point.x, point.y, 0, 0));
  }

  /** a's box is (0,0,30,30); c's box is (40,40,120,120) with insets, and b is its child. */
  private NodeRef group() {
    NodeRef c = node(40, 40, 120, 120);
    // Moving b to (100, 100) puts its 30 by 30 box inside c's box, which spans 40 to 160 on each
    // axis.
    graph.getNodeLayout(b).setLocation(100, 100);
    edge = graph.createEdge(c, b);
    provider(GroupingKeys.PARENT).set(b, c);
    // The padded area asserted later, (50, 60, 100, 90), is c's box shrunk by 20 at the top and by
    // 10 on each other side.
    provider(GroupingKeys.INSETS).set(c, new Margins(20, 10, 10, 10));
    return c;
  }

  @Test
  public void aLabelGoesBesideItsNodeClearOfNodesAndSegments() {
    // other starts at x = 35, just right of a's right edge at x = 30, so it is in the way of a
    // label beside a.
    NodeRef other = node(35, 0, 20, 12);
    Point at = route(new EdgeRouter(), a);
    double gap = gap(graph.getBounds(a), at);
    // The label must stand off a's box by at least 10 but by less than 30.
    assertTrue(gap >= 10 && gap < 30);
    assertTrue(gap(graph.getBounds(other), at) > 0);
    // Each segment is widened to its bounding rectangle; the label point must lie outside all of
    // them.
    for (SegmentCursor s = graph.getPath(edge).segments(); s.ok(); s.next()) {
      Point start = s.segment().start();
      Point end = s.segment().end();
      assertTrue(gap(new Rect(Math.min(start.x, end.x), Math.min(start.y, end.y),
          Math.abs(end.x - start.x), Math.abs(end.y - start.y)), at) > 0);
    }
  }

  @Test
  public void aLabelAtTheTargetLeansTowardsTheBendNearTheSource() {
    // b's top is y = 100, so the label is expected above b, on the side where the edge comes in.
    assertTrue(route(new EdgeRouter(), b).y < graph.getBounds(b).y);
  }

  @Test
  public void aPortConstraintFixesTheSideAndAGridSnaps() {
    provider(EdgeRouter.SOURCE_PORT).set(edge, new PortConstraint(1, false));
    EdgeRouter router = new EdgeRouter();
    router.setLabelGrid(20);
    Point at = route(router, a);
    // With this constraint the label sits at or above a's top edge at y = 0.
    assertTrue(at.y <= 0);
    // Grid 20 makes both coordinates multiples of 20.
    assertEquals(0, at.x % 20, 0);
    assertEquals(0, at.y % 20, 0);
  }

  @Test
  public void aStrongPortCandidateAtTheLabelsEndKeepsTheEndAtItsNode() {
    Flags handles = provider(EdgeRouter.SOURCE_HANDLE);
    handles.set(edge, "h");
    // A second edge from a shares handle "h", forming a group for the candidate stored under
    // Keys.BUNDLE.
    handles.set(graph.createEdge(a, node(300, 300, 30, 30)), "h");
    provider(Keys.BUNDLE).set("h", PortCandidate.create(5, 0, 4));
    graph.getNodeLayout(a).setLocation(100, 200);
    route(new EdgeRouter(), a);
    // The source point of the labelled edge must stay inside a's box, now moved to (100, 200).
    assertTrue(graph.getBounds(a).contains(graph.getSourcePointAbs(edge)));
  }

  @Test
  public void aLabelAtALeafGroupWithEdgesToItsChildrenSlidesInsideThePaddedArea() {
    NodeRef c = group();
    Point at = route(new EdgeRouter(), c);
    assertTrue(new Rect(50, 60, 100, 90).contains(at));
  }

  @Test
  public void placeNodeReportsTheBoxAndFixesTheNode() {
    NodeRef c = group();
    LabelPlacer placer = new LabelPlacer(graph, new LayoutGraph(graph), new LabelModel(graph, null, false, false));
    final PlacedLabel[] placed = new PlacedLabel[1];
    placer.placeNode(c, graph, new PlacementCallback() {
      public void onPlaced(PlacedLabel label, double cost) {
        placed[0] = label;
      }
    });
    assertSame(c, placed[0].getNode());
    // Rectangles are compared through toString.
    assertEquals(graph.getBounds(c).toString(), placed[0].getBounds().toString());
    RoutingMap routing = new RoutingMap(graph, false);
    // With the edge fixed, placeLabel is expected to put the label outside c's box.
    routing.getEdgeInfo(edge).fixed = true;
    Point at = placer.placeLabel(new Label(c, new EdgeList(edge), true), graph, routing, 0);
    assertFalse(graph.getBounds(c).contains(at));
  }

  @Test
  public void theObserverCountsHardBoxesAsOverlapsSoftOnesAsCrossingsAndEdgeLabelsAsBends() {
    ScoredCandidate spot = new ScoredCandidate(new Rect(0, 0, 10, 10), 0.0);
    // spot covers (0, 0) to (10, 10); the hard box (5, 5, 5, 5) lies inside it, while (10, 0, 5,
    // 5) only touches its right edge, and one overlap is expected.
    Sorter.sort(new ArrayList(Arrays.asList(new ScoredCandidate(new Rect(10, 0, 5, 5), true),
        new ScoredCandidate(new Rect(5, 5, 5, 5), true), spot, new ScoredCandidate(new Rect(-5, 0, 6, 1), false),
        new ScoredCandidate(new Candidate(new Rect(9, 9, 3, 3))), new ScoredCandidate(new Rect(1, 1, 1, 1), 0.0))),
        new Observer(null));
    assertEquals(1, ScoredCandidate.getOverlaps(spot));
    assertEquals(1, ScoredCandidate.getCrossings(spot));
    assertEquals(1, ScoredCandidate.getBends(spot));
  }
}

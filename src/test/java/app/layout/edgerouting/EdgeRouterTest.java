/*
 * Exercises EdgeRouter's bundling of edges at one node n at the origin. Each test fills edge maps
 * registered as data providers under SOURCE_BUNDLE, SOURCE_HANDLE, TARGET_HANDLE and ROUTE, with a
 * PortCandidate slot under Keys.BUNDLE for handle groups, and then calls route once. Afterwards it
 * compares node and edge counts with what the test created and checks points of the resulting
 * paths.
 */
package app.layout.edgerouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeRef;
import app.geom.Path;
import app.geom.Point;
import app.layout.Graph;
import app.layout.Keys;
import app.layout.PortCandidate;

public class EdgeRouterTest {
  private final Graph graph = new Graph();
  /**
   * The tests expect edges from n to start on points such as (15, 0) and (0, 15), 15 units from
   * this centre.
   */
  private final NodeRef n = node(0, 0);

  private NodeRef node(double x, double y) {
    NodeRef node = graph.createNode();
    graph.getNodeLayout(node).setCenter(x, y);
    return node;
  }

  /**
   * The new map is registered with the graph under the key before it is filled, so the router
   * finds it when route runs.
   */
  private EdgeMap provider(Object key) {
    EdgeMap map = graph.createEdgeMap();
    graph.addDataProvider(key, map);
    return map;
  }

  /** An edge from n that keeps its path, and edges from n to route, all under key k at n. */
  private Edge bundleWithKeptEdge(Edge[] routed) {
    // The kept edge has no ROUTE flag, so its given path is the one the routed edges are measured
    // against.
    Edge kept = graph.createEdge(n, node(400, 100));
    // This path bends at (100, 0) and (100, 100); the routed edges are expected to share its first
    // three points.
    graph.setPath(kept, Arrays.asList(new Point(15, 0), new Point(100, 0), new Point(100, 100), new Point(385, 100)));
    EdgeMap keys = provider(EdgeRouter.SOURCE_BUNDLE);
    EdgeMap route = provider(EdgeRouter.ROUTE);
    keys.set(kept, "k");
    for (int i = 0; i < routed.length; i++) {
      // Targets sit at x = 400 and 450 on y = 300, below the kept edge's last bend.
      routed[i] = graph.createEdge(n, node(400 + 50 * i, 300));
      keys.set(routed[i], "k");
      route.setBool(routed[i], true);
    }
    new EdgeRouter().route(graph);
    return kept;
  }

  /**
   * Both edges get handle "h", and the slot is stored for "h" itself, not for either edge.
   */
  private Edge[] handleGroup(PortCandidate slot) {
    Edge[] edges = {graph.createEdge(n, node(300, -100)), graph.createEdge(n, node(300, 100))};
    EdgeMap handles = provider(EdgeRouter.SOURCE_HANDLE);
    handles.set(edges[0], "h");
    handles.set(edges[1], "h");
    provider(Keys.BUNDLE).set("h", slot);
    return edges;
  }

  @Test
  public void edgesWithOneKeyLeaveTheirNodeAlongOneRouteAndTakeLanesAfterTheHub() {
    Edge[] routed = new Edge[2];
    Edge kept = bundleWithKeptEdge(routed);
    // Four nodes (n, the kept target, two routed targets) and three edges: routing leaves no extra
    // nodes or edges behind.
    assertEquals(4, graph.nodeCount());
    assertEquals(3, graph.edgeCount());
    assertEquals(n, routed[0].getSource());
    assertEquals(graph.getPath(kept).subList(0, 3), graph.getPath(routed[0]).subList(0, 3));
    assertEquals(graph.getPath(kept).subList(0, 3), graph.getPath(routed[1]).subList(0, 3));
    // routed[0] turns down at the shared bend (100, 100) to y = 300.
    assertEquals(Arrays.asList(new Point(100, 100), new Point(100, 300)), graph.getPath(routed[0]).subList(2, 4));
    // routed[1] takes a lane 10 units over: its points sit at x = 110 and reach y = 310, one index
    // later in its path.
    assertEquals(Arrays.asList(new Point(110, 100), new Point(110, 310)), graph.getPath(routed[1]).subList(3, 5));
  }

  @Test
  public void soleKeysAndShortEdgesFormNoBundleButShareAPort() {
    // e1 and e2 share key "k" but are short; sole is the only edge with key "sole".
    Edge e1 = graph.createEdge(n, node(100, -60));
    Edge e2 = graph.createEdge(n, node(100, 60));
    Edge sole = graph.createEdge(n, node(0, 300));
    EdgeMap keys = provider(EdgeRouter.SOURCE_BUNDLE);
    keys.set(e1, "k");
    keys.set(e2, "k");
    keys.set(sole, "sole");
    new EdgeRouter().route(graph);
    assertEquals(4, graph.nodeCount());
    // e1 and e2 leave n at the same point on its right side, while sole leaves at (0, 15).
    assertEquals(new Point(15, 0), graph.getPath(e1).get(0));
    assertEquals(new Point(15, 0), graph.getPath(e2).get(0));
    assertEquals(new Point(0, 15), graph.getPath(sole).get(0));
  }

  @Test
  public void aHandleGroupTakesItsPickedSlot() {
    // Both edges are expected to start at (15, 10), the point this slot picks on n's right side.
    Edge[] edges = handleGroup(PortCandidate.create(0, 10, 4));
    new EdgeRouter().route(graph);
    assertEquals(3, graph.nodeCount());
    assertEquals(new Point(15, 10), graph.getPath(edges[0]).get(0));
    assertEquals(new Point(15, 10), graph.getPath(edges[1]).get(0));
  }

  @Test
  public void aHandleGroupWhoseSlotMissesTheNodeIsBundledAtAHubOutsideOtherBoxes() {
    Edge[] edges = handleGroup(PortCandidate.create(0, 40, 4));
    // An extra node at (45, 0) stands right beside n, in the way of edges leaving its right side.
    node(45, 0);
    new EdgeRouter().route(graph);
    // Four nodes counting the extra one and only the two edges: the hub is not left in the graph.
    assertEquals(4, graph.nodeCount());
    assertEquals(2, graph.edgeCount());
    // The first leg runs from (15, 0) to (80, 0), past the extra node's box, before the two paths
    // part.
    assertEquals(Arrays.asList(new Point(15, 0), new Point(80, 0)), graph.getPath(edges[0]).subList(0, 2));
    assertEquals(graph.getPath(edges[0]).subList(0, 3), graph.getPath(edges[1]).subList(0, 3));
  }

  @Test
  public void edgesUnderOneKeyLeaveTheirNodeAlongOneRouteAndSplitAtTheHub() {
    EdgeMap keys = provider(EdgeRouter.SOURCE_BUNDLE);
    Edge[] edges = new Edge[3];
    for (int i = 0; i < 3; i++) {
      // Targets at (400, -200), (400, 0) and (400, 200), all under one key.
      edges[i] = graph.createEdge(n, node(400, 200 * i - 200));
      keys.set(edges[i], "k");
    }
    new EdgeRouter().route(graph);
    for (int i = 0; i < 3; i++) {
      assertEquals(Arrays.asList(new Point(15, 0), new Point(50, 0)), graph.getPath(edges[i]).subList(0, 2));
    }
  }

  @Test
  public void mergedPathsHoldTheHubOnce() {
    // Two edges leave n with handle "h" and two enter n with handle "g".
    EdgeMap out = provider(EdgeRouter.SOURCE_HANDLE);
    EdgeMap in = provider(EdgeRouter.TARGET_HANDLE);
    Edge[] edges = new Edge[4];
    for (int i = 0; i < 2; i++) {
      edges[i] = graph.createEdge(n, node(300, 200 * i - 100));
      out.set(edges[i], "h");
      edges[i + 2] = graph.createEdge(node(-300, 200 * i - 100), n);
      in.set(edges[i + 2], "g");
    }
    new EdgeRouter().route(graph);
    for (int i = 0; i < 4; i++) {
      Path path = graph.getPath(edges[i]);
      // A point repeated back to back would show the hub written into a merged path twice.
      for (int j = 1; j < path.size(); j++) {
        assertNotEquals(path.get(j - 1), path.get(j));
      }
    }
  }
}

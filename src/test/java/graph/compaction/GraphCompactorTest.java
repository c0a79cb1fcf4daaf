/*
 * Tests GraphCompactor and Compaction.run, which check whether a graph's components are trees a
 * stage can take and split a graph into component graphs that fit a maximum size where they can.
 * Helpers grow trees and chains, build graphs from index pairs and record each graph's nodes and
 * edge ends, so tests can confirm the input keeps its shape. Results are read through the
 * LayoutContext's NodeInfo: type 0 node entries carry an original node, and type 2 entries pair
 * with a partner in another part. Edge entries of state 1 keep the direction of their original
 * edge.
 */
package graph.compaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.Flags;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.layout.Graph;
import diagram.graph.Node2;
import diagram.graph.layout.Neighbours;
import diagram.graph.stage.BranchKind;
import diagram.graph.stage.LeafKind;
import diagram.graph.stage.Wrapper;
import org.junit.Test;

public class GraphCompactorTest {
  private static LayoutContext context(Graph graph, Node2 stage, int maxChainLength) {
    return new LayoutContext(graph, stage, new Size(200, 200), maxChainLength, true, 0, null);
  }

  private static boolean qualifies(Graph graph, Node2 stage) {
    return new GraphCompactor(context(graph, stage, 2)).compactComponent(graph);
  }

  /** The visible nodes and edges with their ends. */
  private static Set shape(Graph graph) {
    // Nodes go in as themselves and each edge as the list of edge, source and target, so any
    // removed, added or re-ended edge changes the set.
    Set shape = new HashSet(Arrays.asList(graph.getNodes()));
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      shape.add(Arrays.asList(c.edge(), c.edge().source(), c.edge().target()));
    }
    return shape;
  }

  /** A tree of the given depth, fan nodes below each inner node. */
  private static NodeRef grow(Graph graph, int depth, int fan, boolean towardsRoot) {
    // Each node is created before its subtree, so creation order is preorder; depth 2 with fan 2
    // gives 1 + 2 + 4 = 7 nodes and 6 edges.
    NodeRef node = graph.createNode();
    for (int i = 0; depth > 0 && i < fan; i++) {
      NodeRef child = grow(graph, depth - 1, fan, towardsRoot);
      graph.createEdge(towardsRoot ? child : node, towardsRoot ? node : child);
    }
    return node;
  }

  /** A graph of n nodes with an edge from each even-indexed entry of ends to the next one. */
  private static Graph graph(int n, int... ends) {
    Graph g = new Graph();
    for (int i = 0; i < n; i++) {
      g.createNode();
    }
    NodeRef[] nodes = g.getNodes();
    for (int i = 0; i < ends.length; i += 2) {
      g.createEdge(nodes[ends[i]], nodes[ends[i + 1]]);
    }
    return g;
  }

  /** Compaction.run with post-processing off; checks that every component fits w x h. */
  private static List fitted(Graph g, Node2 stage, double w, double h, int maxChainLength,
      boolean connectingChains) {
    // Here the context only supplies the maximum size and fitsBounds; the chain length that counts
    // is the one passed to Compaction.run.
    LayoutContext context = new LayoutContext(g, stage, new Size(w, h), 0, true, 0, null);
    List parts = Compaction.run(g, stage, context.getMaxSize(), maxChainLength, connectingChains,
        0, null);
    for (int i = 0; i < parts.size(); i++) {
      assertTrue(context.fitsBounds((Graph) parts.get(i)));
    }
    return parts;
  }

  @Test
  public void compactComponentTakesTreesPointingEitherWayUnderTreeStages() {
    Graph g = new Graph();
    NodeRef root = grow(g, 2, 2, true);
    assertTrue(qualifies(g, new BranchKind()));
    for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
      g.reverseEdge(c.edge());
    }
    // Reversed, the tree still passes under Wrapper(LeafKind) but fails once the Wrapper is nested
    // twice.
    assertTrue(qualifies(g, new Wrapper(new LeafKind())));
    assertFalse(qualifies(g, new Wrapper(new Wrapper(new LeafKind()))));
    // A flagged edge closing a cycle and an attached node with two edges are left out.
    Edge back = g.createEdge(g.getNodes()[2], root);
    EdgeMap flags = new EdgeMap();
    flags.setBool(back, true);
    g.addDataProvider(Wrapper.FLAG_KEY, flags);
    NodeRef label = g.createNode();
    g.createEdge(label, root);
    g.createEdge(root, label);
    Flags owners = new Flags();
    owners.set(label, root);
    g.addDataProvider(Neighbours.OWNER_KEY, owners);
    Set shape = shape(g);
    assertTrue(qualifies(g, new BranchKind()));
    assertEquals(shape, shape(g));
    // Unflagged, the back edge from node 2 closes a cycle through the root and the component
    // fails; neither check alters the graph.
    flags.setBool(back, false);
    assertFalse(qualifies(g, new BranchKind()));
    assertEquals(shape, shape(g));
  }

  @Test
  public void compactComponentChecksEveryComponent() {
    Graph g = new Graph();
    // A three-node star pointing inwards and a three-node chain pointing outwards both pass.
    grow(g, 1, 2, true);
    grow(g, 2, 1, false);
    assertTrue(qualifies(g, new BranchKind()));
    // A tree whose edges run both ways.
    NodeRef r = g.createNode();
    NodeRef a = g.createNode();
    g.createEdge(r, a);
    g.createEdge(r, g.createNode());
    g.createEdge(g.createNode(), a);
    assertFalse(qualifies(g, new BranchKind()));
    // A cycle beside single nodes: more nodes than edges, yet no tree.
    g = new Graph();
    NodeRef x = g.createNode();
    NodeRef y = g.createNode();
    g.createEdge(x, y);
    g.createEdge(y, x);
    g.createNode();
    g.createNode();
    Set shape = shape(g);
    assertFalse(qualifies(g, new BranchKind()));
    assertEquals(shape, shape(g));
  }

  @Test
  public void compactAllGivesAFittingTreeBackWholeAndLaidOut() {
    Graph g = new Graph();
    grow(g, 2, 2, false);
    Set shape = shape(g);
    final List[] heard = new List[1];
    List parts = Compaction.run(g, new BranchKind(), new Size(200, 200), 2, true, 0,
        new Compaction.Listener() {
          public void componentsCreated(List components) {
            heard[0] = components;
          }
        });
    assertSame(parts, heard[0]);
    // The 7-node tree fits 200 by 200 and comes back as a single part that is not the input graph
    // itself.
    assertEquals(1, parts.size());
    Graph part = (Graph) parts.get(0);
    assertNotSame(g, part);
    assertEquals(7, part.nodeCount());
    assertEquals(6, part.edgeCount());
    assertEquals(150, part.getBounds(part.getNodes()[6]).x, 0);
    assertEquals(shape, shape(g));
  }

  @Test
  public void compactAllSplitsALongChainIntoLinkedComponentsThatFit() {
    Graph g = new Graph();
    // Depth 11 with fan 1 makes a 12-node chain of 11 edges pointing towards its first node.
    grow(g, 11, 1, true);
    Set shape = shape(g);
    LayoutContext context = context(g, new BranchKind(), 2);
    List parts = new GraphCompactor(context).compactAll(g);
    Set covered = new HashSet();
    int links = 0;
    for (int i = 0; i < parts.size(); i++) {
      Graph part = (Graph) parts.get(i);
      assertTrue(context.fitsBounds(part));
      for (NodeIterator it = part.nodes(); it.ok(); it.next()) {
        NodeEntry entry = context.getNodeInfo().getNodeEntry(it.node());
        // Type 0 entries stand for input nodes; type 3 nodes with a single edge are counted as
        // links.
        if (entry.getType() == 0) {
          covered.add(entry.getOriginal());
        } else if (entry.getType() == 3 && it.node().inDegree() + it.node().outDegree() == 1) {
          links++;
        }
      }
    }
    // Four parts joined by three links, one fewer than the parts, and together they cover all 12
    // input nodes.
    assertEquals(4, parts.size());
    assertEquals(3, links);
    assertEquals(new HashSet(Arrays.asList(g.getNodes())), covered);
    assertEquals(shape, shape(g));
  }

  @Test(timeout = 5000)
  public void compactAllCutsBranchingTreesIntoTreesWithPairedProxies() {
    // Way 0 grows the tree towards its root, and way 1 grows it away from the root.
    for (int way = 0; way < 2; way++) {
      Graph g = new Graph();
      grow(g, 2, 4, way == 0);
      // Depth 2 with fan 4 gives 21 nodes in preorder: node 2 is a grandchild under the first
      // child and node 20 the last leaf under the fourth child, so the flagged edge joins two
      // different subtrees.
      Edge back = g.createEdge(g.getNodes()[2], g.getNodes()[20]);
      EdgeMap flags = new EdgeMap();
      flags.setBool(back, true);
      g.addDataProvider(Wrapper.FLAG_KEY, flags);
      LayoutContext context = context(g, new BranchKind(), 0);
      NodeInfo info = context.getNodeInfo();
      List parts = new GraphCompactor(context).compactAll(g);
      int proxies = 0;
      for (int i = 0; i < parts.size(); i++) {
        Graph part = (Graph) parts.get(i);
        assertTrue(context.fitsBounds(part));
        assertEquals(part.nodeCount() - 1, part.edgeCount());
        for (NodeIterator it = part.nodes(); it.ok(); it.next()) {
          NodeEntry entry = info.getNodeEntry(it.node());
          if (entry.getType() == 2) {
            proxies++;
            // Each type 2 proxy's partner is also of type 2 and lies outside this part.
            assertEquals(2, info.getNodeEntry(entry.partner).getType());
            assertFalse(part.contains(entry.partner));
          }
        }
        // Edges made for cut edges run the way the input edges do.
        for (EdgeCursor c = part.edges(); c.ok(); c.next()) {
          EdgeEntry entry = info.getEdgeEntry(c.edge());
          if (entry.getState() == 1) {
            assertSame(entry.getOriginalKey().source(),
                info.getNodeEntry(c.edge().source()).getOriginal());
          }
        }
      }
      // Partners are counted too, so four proxies make two pairs.
      assertEquals(4, proxies);
    }
  }

  @Test
  public void compactAllFindsTheRootOfATreePointingAwayFromIt() {
    // Node 0 leads to node 1, which fans out into three two-node branches, all pointing away from
    // node 0; every part must still fit 100 by 60 with chain length 1.
    fitted(graph(8, 0, 1, 1, 2, 2, 3, 1, 4, 4, 5, 1, 6, 6, 7), new Wrapper(new BranchKind()), 100,
        60, 1, false);
  }

  @Test
  public void compactAllGivesEachTreeOfAForestItsOwnComponent() {
    // Nodes 0 to 5 form a tree pointing into node 0, and nodes 6 to 10 form one pointing away from
    // node 6; the two parts share out all 11 nodes.
    List parts = fitted(graph(11, 1, 0, 2, 0, 3, 0, 4, 1, 5, 1, 6, 7, 7, 8, 6, 9, 9, 10),
        new Wrapper(new LeafKind()), 400, 400, 0, true);
    assertEquals(2, parts.size());
    assertEquals(11, ((Graph) parts.get(0)).nodeCount() + ((Graph) parts.get(1)).nodeCount());
  }

  @Test
  public void compactAllDropsALinkNodeThatKeepsAMovedChainFromFitting() {
    // A three-node chain under an 80 by 40 limit with chain length 0; only the fit of every part
    // is checked.
    fitted(graph(3, 0, 1, 1, 2), new Wrapper(new LeafKind()), 80, 40, 0, true);
  }

  @Test(timeout = 5000)
  public void compactAllKeepsNodesThatFitNowhereAsOneComponent() {
    // At 10 by 10 nothing fits, and the whole chain comes back as one three-node part; the timeout
    // fails a run that does not end.
    List parts = Compaction.run(graph(3, 0, 1, 1, 2), new BranchKind(), new Size(10, 10), 0, true,
        0, null);
    assertEquals(1, parts.size());
    assertEquals(3, ((Graph) parts.get(0)).nodeCount());
  }
}

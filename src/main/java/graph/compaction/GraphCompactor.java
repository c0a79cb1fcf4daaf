/*
 * Splits an oversized graph into pieces that each fit a maximum size, collecting the pieces in the
 * components list. compactAll copies the graph without attached nodes and separates its connected
 * components. For each component it picks a walk direction with pointsToRoot, splits flagged edges
 * into linked proxy pairs, and calls tryPlaceSegment until that reports the graph emptied or kept
 * whole. Each pass gives nodes boxes in boundsMap and cuts fitting chains out through
 * processLevel, placeComponents with tryMerge, or a fallback chain, then removes them from the
 * remaining graph. The nodeInfo field is set by compactAll, so the methods reached from it depend
 * on that call having run first, while compactComponent is a separate check on whether the graph
 * splits into one-way trees.
 */
package graph.compaction;

import diagram.geom.Cost;
import app.geom.Rect;
import app.layout.BoundsFactory;
import app.layout.EdgeUtil;
import app.layout.Graph;
import diagram.graph.Node2;
import diagram.graph.stage.BranchKind;
import diagram.graph.stage.LeafKind;
import diagram.graph.stage.Wrapper;
import diagram.graph.layout.Layouter;
import diagram.graph.layout.Neighbours;
import app.base.EdgeList;
import app.base.EdgeCursor;
import app.base.Edge;
import app.base.DataProvider;
import app.base.Flags;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeRef;
import diagram.transform.FlagsFactory;
import diagram.transform.Rewriter;
import diagram.transform.Session;
import diagram.transform.Snapshot;
import diagram.algo.GraphUtil;
import diagram.algo.Sequencer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Splits a graph that exceeds the maximum size into chains of nodes that are laid out as separate
 * components.
 */
class GraphCompactor {
  /**
   * Supplies node data, costs, size limits, compaction, and the creation of proxies, link nodes
   * and edges; every method uses it.
   */
  private final LayoutContext layoutContext;
  /**
   * Read from layoutContext at the start of compactAll; every method that looks up node or edge
   * entries through it relies on that call.
   */
  private NodeInfo nodeInfo;
  /**
   * Graphs accepted as finished pieces, in the order they were found; replaced by a new list on
   * each compactAll call and returned by it.
   */
  private ArrayList components;
  /**
   * Spacing added between two boxes that combineBounds places side by side or stacks.
   */
  private static final double MIN_GAP = 30;

  GraphCompactor(final LayoutContext layout) {
    layoutContext = layout;
  }

  /**
   * Looks through one Wrapper layer before testing the node's kind; only BranchKind and LeafKind
   * nodes qualify.
   */
  private boolean isCompactable() {
    Node2 node = layoutContext.getNode();
    if (node instanceof Wrapper) {
      node = ((Wrapper) node).getWrapped();
    }
    return node instanceof BranchKind || node instanceof LeafKind;
  }

  /**
   * Reports whether the graph, with flagged edges and type-1 nodes hidden, consists only of trees
   * rooted one way or the other; every hidden element is restored before returning, on every path.
   */
  boolean compactComponent(final Graph graph) {
    if (!isCompactable()) {
      return false;
    }
    // The snapshot records what is hidden, so restore can bring the graph back unchanged for the
    // caller.
    final Snapshot snapshot = new Snapshot(graph);
    final DataProvider flags = graph.getEdgeFlags(Wrapper.FLAG_KEY);
    if (flags != null) {
      for (final EdgeCursor cursor = graph.edges();
          cursor.valid();
          cursor.next()) {
        final Edge edge = cursor.edge();
        if (flags.getBool(edge)) {
          snapshot.hideEdge(edge);
        }
      }
    }
    final NodeInfo info = layoutContext.getNodeInfo();
    for (final NodeIterator nodes = graph.nodes();
        nodes.valid();
        nodes.next()) {
      final NodeRef node = nodes.node();
      if (info.getNodeEntry(node).getType() == 1) {
        snapshot.hideNode(node);
      }
    }
    // A forest always has fewer edges than nodes, so an edge count at least equal to the node
    // count rules out all components being trees, for example 4 nodes with 4 edges.
    if (graph.nodeCount() <= graph.edgeCount()) {
      snapshot.restore();
      return false;
    }
    boolean single = true;
    final Flags flags2 = graph.createNodeFlags();
    // Each node gets its component index in flags2, and the return value is the number of
    // components.
    final int seqCount = Sequencer.assignComponents(graph, flags2);
    // With one component the whole graph is tested directly and no session is needed.
    if (seqCount == 1) {
      single = isOneWayTree(graph);
      graph.disposeNodeFlags(flags2);
      snapshot.restore();
      return single;
    }
    // Each select call picks one component index out of flags2 before the test runs.
    final Session session = new Session(graph, flags2);
    session.begin();
    // The loop stops at the first component that is not a one-way tree. The session is ended
    // before the flags are disposed and the snapshot restored.
    for (int index = 0; index < seqCount && single; index++) {
      session.select(new Integer(index));
      single = isOneWayTree(graph);
    }
    session.end();
    graph.disposeNodeFlags(flags2);
    snapshot.restore();
    return single;
  }

  /**
   * Requires exactly one more node than edges, for example 5 nodes and 4 edges, then accepts a
   * graph that GraphUtil.isTree accepts. Failing that, every edge is reversed, the test is
   * repeated, and every edge is reversed back so the caller keeps its directions; the result is
   * whether the reversed graph is a tree.
   */
  private static boolean isOneWayTree(final Graph graph) {
    if (graph.getNodeTotal() != graph.getEdgeTotal() + 1) {
      return false;
    } else if (GraphUtil.isTree(graph)) {
      return true;
    }
    for (final EdgeCursor cursor = graph.edges();
        cursor.valid();
        cursor.next()) {
      graph.reverseEdge(cursor.edge());
    }
    final boolean single = GraphUtil.isTree(graph);
    for (final EdgeCursor cursor2 = graph.edges();
        cursor2.valid();
        cursor2.next()) {
      graph.reverseEdge(cursor2.edge());
    }
    return single;
  }

  /**
   * Fills and returns a fresh components list: the graph is first copied without attached nodes,
   * and that copy is processed as one piece or once per connected component.
   */
  ArrayList compactAll(final Graph graph) {
    components = new ArrayList();
    nodeInfo = layoutContext.getNodeInfo();
    final Graph root = buildSubgraphFrom(graph, graph.nodes(), true);
    final Flags flags = root.createNodeFlags();
    final int seqCount = Sequencer.assignComponents(root, flags);
    if (seqCount == 1) {
      processComponent(root);
    } else {
      final Session session = new Session(root, flags);
      session.begin();
      for (int index = 0; index < seqCount; index++) {
        session.select(new Integer(index));
        // Each component becomes its own copy through buildSubgraphFrom, built while the session
        // has that index selected.
        processComponent(buildSubgraphFrom(root, root.nodes(), false));
      }
      session.end();
    }
    // The flags are disposed only after the session, if there was one, has ended.
    root.disposeNodeFlags(flags);
    // Listeners are told only after every component has been processed.
    if (layoutContext.hasComponentListener()) {
      layoutContext.publishComponents(components);
    }
    return components;
  }

  /**
   * Chooses the walk direction for a component: true when the graph with flagged edges hidden is a
   * tree by GraphUtil.isTree, false otherwise; the hidden edges are restored before returning.
   */
  private static boolean pointsToRoot(final Graph graph) {
    final Snapshot snapshot = new Snapshot(graph);
    final DataProvider flags = graph.getEdgeFlags(Wrapper.FLAG_KEY);
    if (flags != null) {
      for (final EdgeCursor cursor = graph.edges();
          cursor.valid();
          cursor.next()) {
        final Edge edge = cursor.edge();
        if (flags.getBool(edge)) {
          snapshot.hideEdge(edge);
        }
      }
    }
    final boolean result = GraphUtil.isTree(graph);
    snapshot.restore();
    return result;
  }

  /**
   * Order matters here: the direction is read before flagged edges are replaced, post processing
   * then sees the reconnected graph, and edge directions in components are adjusted only after
   * every piece of this component has been added.
   */
  private void processComponent(final Graph graph) {
    final boolean forward = pointsToRoot(graph);
    final DataProvider flags = graph.getEdgeFlags(Wrapper.FLAG_KEY);
    if (flags != null) {
      // Splits each flagged edge into proxy stubs, so no flagged edge is left in the graph when
      // pieces are cut.
      reconnectEdges(graph, flags, forward);
    }
    if (isActive()) {
      layoutContext.postProcess(graph);
    }
    // tryPlaceSegment returns true once the graph is empty or was kept whole, so the loop keeps
    // running passes on whatever is left.
    boolean placed = tryPlaceSegment(graph, forward);
    while (!placed) {
      placed = tryPlaceSegment(graph, forward);
    }
    if (flags != null) {
      removeRedundantEdges();
    }
  }

  /**
   * Replaces each flagged edge with two proxies: a is created for the target and joined to the
   * source, and b is created for the source and joined to the target. Each proxy's entry is linked
   * to the other's link id, and both new connections carry the original edge found through the
   * edge entry's original key.
   */
  private void reconnectEdges(final Graph graph, final DataProvider flags, final boolean forward) {
    // The edges are copied into an EdgeList first because the loop removes edges from the graph.
    for (
        final EdgeCursor cursor = new EdgeList(graph.edges()).edges();
        cursor.valid();
        cursor.next()) {
      final Edge edge = cursor.edge();
      if (flags.getBool(edge)) {
        final NodeRef a =
            layoutContext.createProxy(graph, new EdgeList(edge), edge.target());
        final NodeRef b =
            layoutContext.createProxy(graph, new EdgeList(edge), edge.source());
        final NodeEntry entryA = nodeInfo.getNodeEntry(a);
        final NodeEntry entryB = nodeInfo.getNodeEntry(b);
        layoutContext.linkEntry(entryA, entryB.getLinkId());
        layoutContext.linkEntry(entryB, entryA.getLinkId());
        final EdgeEntry entry = nodeInfo.getEdgeEntry(edge);
        final Edge other = nodeInfo.getOriginalEdge(entry.getOriginalKey());
        layoutContext.connect(graph, edge.source(), a, other, forward);
        layoutContext.connect(graph, edge.target(), b, other, forward);
        // The flagged edge is removed only after both stubs are connected.
        graph.removeEdge(edge);
      }
    }
  }

  /**
   * Walks every component collected so far, not only the current one. It reverses each edge whose
   * entry has state 1 when its opposite edge meets it head to tail, meaning the opposite edge's
   * source is this edge's target or its target is this edge's source.
   */
  private void removeRedundantEdges() {
    for (final Iterator it = components.iterator();
        it.hasNext(); ) {
      final Graph graph = (Graph) it.next();
      for (final EdgeCursor cursor = graph.edges();
          cursor.valid(); ) {
        final Edge edge = cursor.edge();
        final EdgeEntry entry = nodeInfo.getEdgeEntry(edge);
        if (entry.getState() == 1) {
          final Edge other = entry.getOpposite();
          if (other.source() == edge.target()
              || other.target() == edge.source()) {
            EdgeUtil.resetPath(graph.getEdgeLayout(edge));
            graph.reverseEdge(edge);
          }
        }
        cursor.next();
      }
    }
  }

  /**
   * Returns the smallest box holding both; a null argument yields the other one. For (0,0,10,10)
   * and (5,5,10,10), minX is 0, maxX 15, minY 0 and maxY 15, giving (0,0,15,15).
   */
  private static Rect unionBounds(final Rect first, final Rect second) {
    if (first == null) {
      return second;
    }
    if (second == null) {
      return first;
    }
    final double minX = Math.min(first.getX(), second.getX());
    final double maxX =
        Math.max(first.getX() + first.getWidth(), second.getX() + second.getWidth());
    final double minY = Math.min(first.getY(), second.getY());
    final double maxY =
        Math.max(first.getY() + first.getHeight(), second.getY() + second.getHeight());
    return new Rect(minX, minY, maxX - minX, maxY - minY);
  }

  // Collects the node and all nodes reachable from it in the given direction.
  private static NodeList buildChain(final NodeRef node, final boolean forward) {
    // Passing null makes buildChainFrom seed its queue from node's own directed neighbours.
    return buildChainFrom(node, null, forward);
  }

  // Same as above, but starts the traversal from the given seed nodes when present.
  private static NodeList buildChainFrom(final NodeRef start, final NodeList seedList,
      final boolean forward) {
    // The start node is always the first entry, followed by nodes in breadth-first order.
    final NodeList chain = new NodeList(start);
    // Seeds replace start's own neighbours, so tryMerge can limit the chain to the subtrees it
    // picked.
    final NodeList queue = (seedList == null) ? new NodeList(
        directedIterator(start, forward)) : new NodeList(seedList);
    while (!queue.isEmpty()) {
      final NodeRef next = queue.popFirst();
      chain.add(next);
      queue.appendAll(directedIterator(next, forward));
    }
    return chain;
  }

  // Creates a bounding box combining newly added node and compacted shape.
  private static Rect combineBounds(final Rect first, final Rect second) {
    // A null first box means nothing has been combined yet, so the second box is taken as is.
    if (first == null) {
      return second;
    }
    if (Rect.intersects(first, second)) {
      return unionBounds(first, second);
    }
    double width;
    double height;
    // Boxes apart on the x axis are laid side by side and all others are stacked. For example,
    // (0,0,40,20) and (50,0,30,30) give 40 <= 50, so the width is 40+30+30 = 100, the height is
    // 30, and the result keeps first's corner: (0,0,100,30).
    if (first.getX() + first.getWidth() <= second.getX()
        || second.getX() + second.getWidth() <= first.getX()) {
      width = first.getWidth() + second.getWidth() + MIN_GAP;
      height = Math.max(first.getHeight(), second.getHeight());
    } else {
      // In the stacked case, heights 20 and 30 give 20+30+30 = 80, with the larger of the two
      // widths.
      width = Math.max(first.getWidth(), second.getWidth());
      height = first.getHeight() + second.getHeight() + MIN_GAP;
    }
    return new Rect(first.getX(), first.getY(), width, height);
  }

  private static double rectArea(final Rect rect) {
    return rect.getWidth() * rect.getHeight();
  }

  /**
   * Package-visible access to rectArea.
   */
  static double getRectArea(final Rect rect) {
    return rectArea(rect);
  }

  // Traverses the graph from its root in the given direction and returns the visited nodes.
  private NodeList collectComponent(final Graph graph, final boolean forward) {
    // Whatever prepare changes through the snapshot is undone by restore after the traversal, so
    // the order comes from the prepared graph but the graph is left as it was.
    final Snapshot snapshot = new Snapshot(graph);
    layoutContext.prepare(graph, snapshot);
    // The walk starts at the root GraphUtil finds for this direction and follows directedIterator.
    final NodeRef start = GraphUtil.findRoot(graph, forward);
    final NodeList queue = new NodeList();
    queue.add(start);
    final NodeList result = new NodeList();
    while (!queue.isEmpty()) {
      final NodeRef next = queue.popFirst();
      result.addNode(next);
      queue.appendAll(directedIterator(next, forward));
    }
    snapshot.restore();
    return result;
  }

  /**
   * Adds up the four cost margins of the nodes reached by calling getNextAttached from node until
   * it returns null. Each of those nodes is mapped to its found node, and nodes in exclude are
   * skipped. When post processing is off, the result is a zero cost.
   */
  private Cost sumNeighbourCosts(final NodeRef node, final Neighbours neighbours, final Set exclude) {
    double sumA = 0;
    double sumB = 0;
    double sumC = 0;
    double sumD = 0;
    if (isActive()) {
      for (NodeRef neighbour = neighbours.getNextAttached(node);
          neighbour != null;
          neighbour = neighbours.getNextAttached(neighbour)) {
        final Object entry = nodeInfo.getNodeKey(neighbour);
        // findNode is tried first; the entry's original node is the fallback when the key has no
        // node.
        final NodeRef other = ((nodeInfo.findNode(entry) == null)
            ? nodeInfo.getNodeEntry(neighbour).getOriginal()
            : nodeInfo.findNode(entry));
        if (exclude == null || !exclude.contains(other)) {
          final Cost c = layoutContext.getCost(nodeInfo
              .getNodeKey(other));
          sumA += c.top;
          sumB += c.bottom;
          sumC += c.left;
          sumD += c.right;
        }
      }
    }
    // The sums are passed to the constructor in top, left, bottom, right order.
    return new Cost(sumA, sumC, sumB, sumD);
  }

  /**
   * Uses the same mapping as sumNeighbourCosts but returns the nodes as a set. The set is empty
   * when node is null or post processing is off, which makes tryPlaceSegment fall back to the full
   * cost.
   */
  private Set neighbourSet(final NodeRef node, final Neighbours neighbours) {
    final HashSet set = new HashSet();
    if (node != null && isActive()) {
      for (NodeRef neighbour = neighbours.getNextAttached(node);
          neighbour != null;
          neighbour = neighbours.getNextAttached(neighbour)) {
        final Object entry = nodeInfo.getNodeKey(neighbour);
        set.add((nodeInfo.findNode(entry) == null)
            ? nodeInfo.getNodeEntry(neighbour).getOriginal()
            : nodeInfo.findNode(entry));
      }
    }
    return set;
  }

  /**
   * Grows the box by the cost margin on each side. For example, (10,10,20,20) with left 5, top 2,
   * right 3 and bottom 4 becomes (5,8,28,26).
   */
  private static Rect expandBounds(final Rect rect, final Cost c) {
    return new Rect(rect.getX() - c.left, rect.getY() - c.top,
        rect.getWidth() + c.left + c.right, rect.getHeight() + c.top + c.bottom);
  }

  /**
   * Both dimensions must be within the maximum size; equality counts as fitting.
   */
  private boolean fitsWithin(final Rect rect) {
    final Size bounds = layoutContext.getMaxSize();
    return rect.getWidth() <= bounds.getWidth()
        && rect.getHeight() <= bounds.getHeight();
  }

  // Utility methods to abstract away the direction of the iterator

  private static NodeIterator directedIterator(final NodeRef node, final boolean forward) {
    // Forward walks go to predecessors, against the edge direction; backward walks follow edges to
    // successors.
    return forward ? node.predecessors() : node.successors();
  }

  /**
   * Counts the edges on the side opposite the walk: out edges when forward, in edges otherwise.
   */
  private static int directedDegree(final NodeRef node, final boolean forward) {
    return forward ? node.outDegree() : node.inDegree();
  }

  /**
   * True when the walk can step on from node, meaning node has an edge on the walk side.
   */
  private static boolean hasDirectedEdge(final NodeRef node, final boolean forward) {
    return (forward ? node.inDegree() : node.outDegree()) > 0;
  }

  private static Edge directedEdge(final NodeRef node, final boolean forward) {
    return forward ? node.firstInEdge() : node.firstOutEdge();
  }

  /**
   * Returns the node one step along the walk through the first edge on that side, or null when
   * there is no such edge.
   */
  private static NodeRef directedNeighbour(final NodeRef node, final boolean forward) {
    if (forward) {
      return node.inDegree() > 0 ? node.firstInEdge().source() : null;
    }
    return node.outDegree() > 0 ? node.firstOutEdge().target() : null;
  }

  /**
   * Runs one pass on the remaining graph and returns true when the caller should stop: either the
   * graph was added whole or every node has been moved out. Nodes get boxes in boundsMap, and
   * nodes whose box would exceed the limit go to placed and map to null. processLevel,
   * placeComponents and, when both move nothing, a chain around firstNode then cut pieces out.
   */
  private boolean tryPlaceSegment(final Graph graph, final boolean forward) {
    layoutContext.compact(graph);
    // A graph that already fits, or that holds a single node, is kept as one component
    if (layoutContext.fitsBounds(graph) || graph.nodeCount() == 1) {
      components.add(graph);
      return true;
    }
    // Nodes are visited in the order of collectComponent's breadth-first walk from the root.
    final NodeList chainList = collectComponent(graph, forward);
    NodeRef firstNode = null;
    boolean done = false;
    final NodeList placed = new NodeList();
    final Flags boundsMap = FlagsFactory.create();
    final Neighbours neighbours = new Neighbours(graph);
    for (final NodeIterator it = chainList.nodes();
        it.valid();
        it.next()) {
      final NodeRef node = it.node();
      // Attached nodes get no box of their own.
      if (neighbours.isAttached(node)) {
        continue;
      }
      Rect combined = BoundsFactory.getBounds(graph, node);
      // A node gets a box only when every directed neighbour already has one; a node with no
      // directed neighbours uses its own bounds. A neighbour mapped to null blocks the node, and
      // so blocks every node behind it as well.
      for (final NodeIterator sources = directedIterator(node, forward);
          sources.valid();
          sources.next()) {
        final Rect found = (Rect) boundsMap.get(sources.node());
        if (found == null) {
          combined = null;
          break;
        }
        combined = unionBounds(combined, found);
      }
      if (combined == null) {
        continue;
      }
      // The full cost of the attached nodes is checked first; a box that fails here is never
      // merged further.
      final Cost c = sumNeighbourCosts(node, neighbours, null);
      if (!fitsWithin(expandBounds(combined, c))) {
        // A box that is too large is kept in placed for processLevel and placeComponents, and its
        // null entry stops the nodes behind it from being boxed.
        placed.add(node);
        boundsMap.set(node, null);
        continue;
      }
      // When node's directed neighbour has attached nodes of its own, those are left out of the
      // cost stored for this node; otherwise the full cost c is used.
      final Set set = neighbourSet(
          directedNeighbour(node, forward), neighbours);
      final Rect expanded = expandBounds(combined,
          set.isEmpty() ? c : sumNeighbourCosts(node, neighbours, set));
      boundsMap.set(node, expanded);
      // The first node with a fitting box becomes firstNode.
      if (firstNode == null) {
        firstNode = node;
        continue;
      }
      // The empty loop acts as an if. It sets firstNode to node when node has a counted edge and
      // firstNode's stored box has a smaller area; after that the areas are equal, so it runs at
      // most once. For example, areas 400 and 600 switch firstNode, while 600 and 400 do not.
      for (final int degree = directedDegree(node, forward);
          degree > 0 && rectArea((Rect) boundsMap.get(firstNode)) < rectArea(expanded);
          firstNode = node) {
      }
    }
    // With a chain length of zero, processLevel tries pieces first; with a positive length it is
    // skipped and placeComponents always runs.
    if (layoutContext.getMaxChainLength() == 0) {
      done = processLevel(graph, placed, boundsMap, forward);
    }
    if (!done || layoutContext.getMaxChainLength() > 0) {
      done = placeComponents(graph, placed, boundsMap, forward);
    }
    // Fallback when neither method moved anything: the chain around the firstNode picked above is
    // cut out.
    if (!done && firstNode != null) {
      final NodeList chainA = buildChain(firstNode, forward);
      boolean skipFirst = false;
      // A node with no counted edge but a walk-side edge is replaced by its walk-side neighbour,
      // which joins chainA; chainB is then one node shorter.
      if (directedDegree(firstNode, forward) == 0
          && hasDirectedEdge(firstNode, forward)) {
        firstNode = directedNeighbour(firstNode, forward);
        chainA.add(firstNode);
        skipFirst = true;
      }
      // free marks a node with no walk-side edge and exactly one counted edge. A free node is
      // moved out with its chain, while a non-free firstNode stays in the graph.
      final boolean free = !hasDirectedEdge(firstNode, forward)
          && directedDegree(firstNode, forward) == 1;
      // keepEdge asks for a link between the piece and the remaining graph when chains are
      // connected and firstNode is not free.
      final boolean keepEdge = layoutContext.isConnectingChains()
          && !free;
      // chainB holds up to the maximum chain length of nodes, taken one step at a time along the
      // walk side from firstNode.
      final NodeList chainB = walkNeighbours(firstNode,
          skipFirst ? layoutContext.getMaxChainLength() - 1 : layoutContext.getMaxChainLength(),
          forward);
      // The piece is a copy built from both chains.
      Graph subgraph = buildSubgraphUnion(graph, chainA, chainB,
          false);
      final NodeRef start = GraphUtil.findRoot(subgraph, forward);
      NodeRef end = start;
      boolean connected = false;
      // Each chainB node is associated with the copy node reached by stepping from the copy's
      // root, and end finishes on the last such copy node.
      for (final NodeIterator walk = chainB.nodes();
          walk.valid();
          walk.next()) {
        layoutContext.associate(end, walk.node());
        end = directedIterator(end, forward).node();
        connected = true;
      }
      connected = connected || !chainB.isEmpty();
      NodeRef detour = null;
      // With at most two chainA nodes the link node lives in the piece; otherwise a detour link
      // node is added to the remaining graph and may be replaced below.
      if (keepEdge) {
        if (chainA.size() <= 2) {
          final NodeEntry entry = nodeInfo.getNodeEntry(firstNode);
          // A type-0 entry of firstNode is handed to end, and the two are associated.
          if (entry.getType() == 0) {
            layoutContext.assignEntry(end, entry);
            layoutContext.associate(firstNode, end);
          }
          createEdge(subgraph, layoutContext.createLinkNode(subgraph, firstNode),
              end, firstNode, forward);
          connected = true;
        } else {
          layoutContext.associate(end, firstNode);
          detour = layoutContext.createLinkNode(graph, end);
          createEdge(graph, detour, firstNode, end, forward);
        }
      } else if (!free) {
        layoutContext.associate(end, firstNode);
      }
      if (isActive()) {
        layoutContext.postProcess(subgraph);
      }
      boolean fits;
      // An unconnected piece is only post processed, and it is kept even if it does not fit.
      if (connected) {
        // Compact the subgraph, removing chain nodes until it fits.
        layoutContext.compact(subgraph);
        NodeRef cursorNode = start;
        // Small subgraphs are compacted after each removal, larger ones only post-processed
        final boolean compact = subgraph.edgeCount() < 20;
        int index;
        // fits holds the fitsBounds result. At most chainB.size() nodes are removed from the
        // start of the chain while the subgraph still does not fit.
        for (index = 0;
            index < chainB.size() && !(fits = layoutContext.fitsBounds(subgraph));
            index++) {
          if (!fits) {
            // The next node is read before the current one is removed.
            final NodeRef next = directedIterator(cursorNode, forward).node();
            subgraph.removeNode(cursorNode);
            if (compact) {
              layoutContext.compact(subgraph);
            } else {
              runPostProcessor(subgraph);
            }
            cursorNode = next;
          }
        }
        // Read again because the loop may end on the chainB.size() bound rather than on a fitting
        // result.
        fits = layoutContext.fitsBounds(subgraph);
        // If the subgraph still does not fit, it is rebuilt from chainA alone. Any detour node is
        // replaced by a link to the new root.
        if (!fits) {
          subgraph = buildSubgraph(graph, chainA, false);
          if (detour != null) {
            graph.removeNode(detour);
            final NodeRef lastNode = GraphUtil.findRoot(subgraph, forward);
            layoutContext.associate(lastNode, firstNode);
            createEdge(graph, layoutContext.createLinkNode(graph, lastNode),
                firstNode, lastNode, forward);
          }
          // The rebuilt piece is post processed and laid out but not compacted or checked again,
          // so it is kept even if it still does not fit.
          layoutContext.postProcess(subgraph);
          runPostProcessor(subgraph);
        }
      } else {
        runPostProcessor(subgraph);
      }
      // The piece is recorded and registered in every case of this branch.
      components.add(subgraph);
      layoutContext.registerComponent(subgraph);
      for (NodeIterator chainAIt = chainA.nodes();
          chainAIt.valid();
          chainAIt.next()) {
        final NodeRef node2 = chainAIt.node();
        // firstNode stays behind in the graph unless it is free.
        if (free || node2 != firstNode) {
          graph.removeNode(node2);
        }
      }
    }
    // finishPass runs on the remaining graph after every pass, before the Neighbours helper is
    // disposed.
    layoutContext.finishPass(graph);
    neighbours.dispose();
    // A pass that moves nothing out, as no node fits on its own and no chain could be merged, keeps
    // the rest as one component, like a single node that does not fit.
    if (!done && firstNode == null) {
      components.add(graph);
      return true;
    }
    // Otherwise returns true only when every node has been moved out of this graph.
    return graph.nodeCount() == 0;
  }

  // Returns if the post processor should be run.
  private boolean isActive() {
    // Any post processing mode other than 0 counts as active.
    return layoutContext.getPostProcessingMode() != 0;
  }

  private void runPostProcessor(final Graph graph) {
    if (isActive()) {
      // A fresh Layouter with the default style lays out the graph on each call.
      new Layouter(Layouter.DEFAULT_STYLE).doLayout(graph);
    }
  }

  // Orders the neighbours in the given direction using the values of the given map
  private static NodeIterator sortedNodes(final NodeRef node, final DataProvider flags, final boolean forward) {
    // Copies the walk-side neighbours into a list and orders them with FlagOrder over the given
    // map, so the values stored by tryPlaceSegment decide the order.
    final NodeList list = new NodeList(directedIterator(
        node, forward));
    list.sort(new FlagOrder(flags));
    return list.nodes();
  }

  // Tries, for each node, to move the neighbours whose combined bounds still fit into a separate
  // component.
  private boolean placeComponents(final Graph graph, final NodeList list, final Flags boundsMap, final boolean forward) {
    // Once a merge succeeds, done stays true; later nodes still have their groups built, but
    // tryMerge is no longer called.
    boolean done = false;
    final Neighbours neighbours = new Neighbours(graph);
    for (NodeIterator it = list.nodes();
        it.valid();
        it.next()) {
      final NodeRef node = it.node();
      final NodeList group = new NodeList();
      // The cost of node's attached nodes is applied to every candidate box.
      final Cost c = sumNeighbourCosts(node, neighbours,
          null);
      Rect combined = null;
      for (final NodeIterator sorted = sortedNodes(node, boundsMap,
          forward);
          sorted.valid();
          sorted.next()) {
        final NodeRef cand = sorted.node();
        // Candidates are taken in sorted order and kept only while the growing combined box plus
        // cost fits. A candidate that overflows is skipped, and later ones are still tried.
        final Rect candidate = combineBounds(combined, (Rect) boundsMap
            .get(cand));
        if (fitsWithin(expandBounds(candidate, c))) {
          group.add(cand);
          combined = candidate;
        }
      }
      while (!group.isEmpty() && !done) {
        done = tryMerge(graph, node, group, forward);
        group.reset();
      }
    }
    neighbours.dispose();
    return done;
  }

  // Moves the chain starting at the given group into a separate component if it can be made to fit.
  private boolean tryMerge(final Graph graph, final NodeRef node, NodeList group,
      final boolean forward) {
    boolean merged = false;
    // free and keepEdge follow the same rules as in tryPlaceSegment.
    final boolean free = !hasDirectedEdge(node, forward)
        && directedDegree(node, forward) == 1;
    final boolean keepEdge = layoutContext.isConnectingChains()
        && !free;
    // The parameter is replaced by the full chain, with node first, then the group and every node
    // behind it, so the caller's list is left unchanged.
    group = buildChainFrom(node, group, forward);
    // Reads as (keepEdge and size 2) or size below 2, so a chain with nothing beyond node is
    // rejected, as is one with a single extra node when a link would be kept.
    if (keepEdge && group.size() == 2 || group.size() < 2) {
      return false;
    }
    // targets extends the piece up to the maximum chain length along the walk side from node.
    final NodeList targets = walkNeighbours(node, layoutContext
        .getMaxChainLength(), forward);
    final Graph sub = buildSubgraphUnion(graph, group,
        targets, false);
    NodeRef cursorNode = GraphUtil.findRoot(sub, forward);
    NodeRef end = cursorNode;
    for (final NodeIterator targetIt = targets.nodes();
        targetIt.valid();
        targetIt.next()) {
      layoutContext.associate(end, targetIt.node());
      end = directedIterator(end, forward).node();
    }
    if (!free) {
      layoutContext.associate(end, node);
    }
    if (isActive()) {
      layoutContext.postProcess(sub);
    }
    layoutContext.compact(sub);
    // While the piece does not fit, up to targets.size() nodes are cut from the root end; unlike
    // tryPlaceSegment, no compaction runs between cuts.
    for (int index = 0;
        index < targets.size() && !layoutContext.fitsBounds(sub);
        index++) {
      final NodeRef next = directedIterator(cursorNode, forward).node();
      sub.removeNode(cursorNode);
      cursorNode = next;
    }
    // If the piece still does not fit, graph is left unchanged and false is returned.
    if (layoutContext.fitsBounds(sub)) {
      components.add(sub);
      layoutContext.registerComponent(sub);
      merged = true;
      for (final NodeIterator chainIt = group.nodes();
          chainIt.valid();
          chainIt.next()) {
        final NodeRef cur = chainIt.node();
        if (free || cur != node) {
          graph.removeNode(cur);
        }
      }
      if (layoutContext.isConnectingChains() && !free) {
        final NodeRef joined = layoutContext.createLinkNode(graph, end);
        // The link node copies node's layout before the edge joins them.
        graph.setNodeLayout(joined, graph.getNodeLayout(node));
        createEdge(graph, joined, node, end, forward);
      }
    }
    return merged;
  }

  // Creates an edge, reversing it in the backward direction when it does not end at the given node
  private Edge createEdge(final Graph graph, final NodeRef from, final NodeRef to,
      final NodeRef via, final boolean forward) {
    final Edge edge = layoutContext.addEdge(graph, from, to, via);
    if (!forward) {
      // Backward edges are reversed when needed so that the edge always ends at from.
      if (edge.target() != from) {
        graph.reverseEdge(edge);
      }
    }
    return edge;
  }

  // Tries to move the chain behind the first sorted neighbour of each node into a separate
  // component.
  private boolean processLevel(final Graph graph, final NodeList list, final Flags boundsMap, final boolean forward) {
    // For each node in list only its first sorted walk-side neighbour is tried, and that
    // neighbour's whole chain must fit in one piece.
    NodeList chain = null;
    boolean merged = false;
    final Neighbours neighbours = new Neighbours(graph);
    for (NodeIterator it = list.nodes();
        it.valid();
        it.next()) {
      final NodeRef node = sortedNodes(it.node(), boundsMap,
          forward)
          .node();
      chain = node == null ? null
          : buildChain(node, forward);
      // A single-node chain is left in place.
      if (node != null && chain.size() > 1) {
        final Graph sub = buildSubgraph(graph, chain, false);
        final NodeRef start = GraphUtil.findRoot(sub, forward);
        // The edge on the side opposite the walk leads from node to next; its original edge is
        // carried by both new connections.
        final Edge edge = directedEdge(node, !forward);
        final EdgeEntry entry = nodeInfo.getEdgeEntry(edge);
        final Edge other = nodeInfo.getOriginalEdge(entry.getOriginalKey());
        final NodeRef next = directedNeighbour(node, !forward);
        // A proxy for next is created in the piece and connected to its root.
        final NodeRef created = layoutContext.createProxy(sub,
            new EdgeList(edge), next);
        layoutContext.connect(sub, created, start, other, forward);
        if (isActive()) {
          layoutContext.postProcess(sub);
        }
        layoutContext.compact(sub);
        // A piece that does not fit is skipped, leaving graph untouched for this node.
        if (!layoutContext.fitsBounds(sub)) {
          continue;
        }
        components.add(sub);
        layoutContext.registerComponent(sub);
        merged = true;
        // Only after success is a proxy for node added to graph and connected to next, with both
        // proxies' entries linked to each other's link ids.
        final NodeRef proxy = layoutContext.createProxy(graph,
            new EdgeList(edge), node);
        layoutContext.connect(graph, proxy, next, other, !forward);
        final NodeEntry entryA = nodeInfo.getNodeEntry(proxy);
        final NodeEntry entryB = nodeInfo.getNodeEntry(created);
        layoutContext.linkEntry(entryB, entryA.getLinkId());
        layoutContext.linkEntry(entryA, entryB.getLinkId());
        // The chain includes node itself, so node is removed after its proxy was created.
        for (final NodeIterator chainIt = chain.nodes();
            chainIt.valid();
            chainIt.next()) {
          graph.removeNode(chainIt.node());
        }
      }
    }
    neighbours.dispose();
    return merged;
  }

  /**
   * Follows the first walk-side edge up to steps times and stops early at a node with none; start
   * itself is never included. For example, steps 3 on a path with two more nodes returns those
   * two.
   */
  private static NodeList walkNeighbours(final NodeRef start, final int steps, final boolean forward) {
    final NodeList list = new NodeList();
    NodeRef current = start;
    for (int index = 0; index < steps && hasDirectedEdge(current, forward); index++) {
      current = directedNeighbour(current, forward);
      list.addNode(current);
    }
    return list;
  }

  /**
   * Concatenates both lists, first before second, into one node list for buildSubgraph.
   */
  private Graph buildSubgraphUnion(final Graph graph, final NodeList first, final NodeList second,
      final boolean forward) {
    final NodeList combined = new NodeList(first);
    combined.addAll(second);
    return buildSubgraph(graph, combined, forward);
  }

  private Graph buildSubgraph(final Graph graph, final NodeList list, final boolean forward) {
    return buildSubgraphFrom(graph, list.nodes(), forward);
  }

  /**
   * Copies the nodes left after filterFreeNodes into a new graph through a Rewriter built with the
   * copy factory for the flag; compactAll passes true and every other caller passes false.
   */
  private Graph buildSubgraphFrom(final Graph graph, final NodeIterator it, final boolean forward) {
    return new Rewriter(layoutContext
        .getCopyFactory(forward)).createSubgraph(graph, filterFreeNodes(graph, it)
        .nodes());
  }

  // Keeps only the nodes that are not attached to another node
  private NodeList filterFreeNodes(final Graph graph, final NodeIterator it) {
    // A fresh Neighbours helper is made for this graph and disposed before returning.
    final Neighbours neighbours = new Neighbours(graph);
    final NodeList kept = new NodeList();
    for (;
        it.valid();
        it.next()) {
      final NodeRef node = it.node();
      if (!neighbours.isAttached(node)) {
        kept.add(node);
      }
    }
    neighbours.dispose();
    return kept;
  }

}

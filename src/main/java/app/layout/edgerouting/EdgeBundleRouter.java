/*
 * Groups edges that meet at a node under a shared bundle key or handle into bundles, moves each
 * bundle's fixed edges onto a new slot node linked to the bundle's target node by a join edge, and
 * later merges paths back through that node. The static stages run as follows. buildBundles and
 * groupByHandle collect per-node groups, and layoutBundles and createBundle turn those groups into
 * bundles registered with the routing map. canBundle filters them, placeBundle (through
 * assignBundles) reconnects edges, and resolveBundles finally reattaches edges to the target node
 * and removes the hub. The instance hooks share candidates, queued, currentBundle and reversed:
 * onEdgeChanged and adjustSegments fill them, collectCandidates hands them out, and reset drops
 * them.
 */
package app.layout.edgerouting;

import app.base.DataProvider;
import app.base.Cursor;
import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.ListCell;
import app.base.NodeRef;
import app.base.NodeCursor;
import app.base.Sequence;
import app.geom.Rect;
import app.geom.Margins;
import app.geom.Point;
import app.layout.PortCandidate;
import app.layout.BoundsFactory;
import app.layout.Direction;
import app.layout.Graph;
import app.layout.Keys;
import app.layout.grouping.AnchorSelector;
import app.layout.grouping.GroupingKeys;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Edge router that implements support for edge bundling.
 */
class EdgeBundleRouter extends BaseRouter {

  /**
   * Tolerance used by samePoint on each axis separately when comparing slot points.
   */
  private static final double EPSILON = 1e-6;
  /**
   * Set in prepare from the routing map; when false, onEdgeChanged, collectCandidates,
   * routeBundles and adjustSegments return at once.
   */
  private boolean active;
  /**
   * Bundle of the edge last seen by onEdgeChanged, or null when that edge had no routable bundle;
   * candidates and queued belong to it and are cleared when it changes.
   */
  private EdgeBundle currentBundle;
  /**
   * Segments collected for currentBundle, kept in insertion order and handed out by
   * collectCandidates; created in prepare only when bundling is active and set to null by reset.
   */
  private List candidates;
  /**
   * Set by onEdgeChanged to true for non-virtual edges; collectCandidates hands out segments only
   * while it is true.
   */
  private boolean reversed;
  /**
   * Segments already added to candidates; a false result from Set.add keeps a segment from being
   * listed twice.
   */
  private Set queued;

  protected void prepare(LayoutContext context) {
    super.prepare(context);

    RoutingMap routing = context.getRouting();

    active = routing.isBundling();

    // Fresh candidate storage is made only when bundling is on, and each routable bundle gets its
    // initial anchors from bundleEdges before routing starts.
    if (active) {
      queued = new HashSet();
      candidates = new ArrayList();

      Iterator iter = routing.getBundles().iterator();
      while (iter.hasNext()) {
        EdgeBundle bundle = (EdgeBundle) iter.next();
        if (bundle.isRoutable()) {
          bundleEdges(context, routing, bundle);
        }
      }
    }
  }

  /**
   * Only a switch to another bundle rebuilds the queue, so repeated changes inside one bundle keep
   * the segments already collected.
   */
  protected void onEdgeChanged(EdgeChange edgeChange) {
    if (!active) {
      return;
    }

    LayoutContext context = getContext();
    RoutingMap routing = context.getRouting();
    EdgeBundle bundle = routing.getBundleOf(edgeChange.getEdge());

    if (bundle == null || !bundle.isRoutable()) {
      currentBundle = null;
    } else {
      // Updated on every change with a routable bundle, even when the bundle stays the same.
      reversed = !edgeChange.getEdge().isVirtual();

      if (bundle != currentBundle) {
        currentBundle = bundle;

        candidates.clear();
        queued.clear();

        if (currentBundle != null) {
          // A closed bundle leaves candidates and queued empty, so collectCandidates hands out
          // nothing for it.
          if (currentBundle.isClosed()) {
            return;
          }

          Cursor edges = bundle.getEdges().getCursor();

          while (edges.hasNext()) {
            Edge edge = edges.next();

            // Only edges that are not fixed and that the routing map still assigns to this bundle
            // contribute segments.
            if (!routing.isFixed(edge) && routing.getBundleOf(edge) == bundle) {
              EdgeRoute route = null;

              // A route stored on the bundle wins over the one in the change's layout info; with
              // neither, the edge adds nothing.
              if (bundle.getRoute(edge) != null) {
                route = bundle.getRoute(edge);
              } else {
                EdgeRouteEntry entry = edgeChange.getLayoutInfo().get(edge);
                if (entry != null) {
                  route = entry.route;
                }
              }

              // Only routes of edges leaving the bundle's target node are scanned.
              if (route != null && edge.getSource() == bundle.getTargetNode()) {
                ArrayList segments = route.getSegments();

                for (int i = 0; i < segments.size(); i += 1) {
                  RouteSegment segment = (RouteSegment) segments.get(i);
                  RouteNode node = segment.getNode();

                  // Every segment of such a route is unfixed and has its offset reset before the
                  // checks below, whether or not it ends up queued.
                  segment.setFixed(false);
                  segment.setOffset(0);

                  // Segments at nodes that list the edge's target are not queued
                  if (!containsEndpoint(node, edge.getTarget()) &&
                    segment.getOffset() != null &&
                    segment.getNodeRef() != null &&
                    queued.add(segment)) {
                    // candidates keeps the order of discovery, while queued guarantees that each
                    // segment appears only once.
                    candidates.add(segment);
                  }
                }
              }
            }

            edges.advance();
          }
        }
      }
    }
  }

  /**
   * Checks the secondary list before the primary one; a node without either property counts as not
   * containing the endpoint.
   */
  private boolean containsEndpoint(RouteNode node, NodeRef endpoint) {
    List secondary = getSecondaryList(node);

    if (secondary != null && secondary.contains(endpoint)) {
      return true;
    }

    List primary = getPrimaryList(node);

    return primary != null && primary.contains(endpoint);
  }

  /**
   * Returns null when the node has no such property; any value stored there is cast to List.
   */
  private List getPrimaryList(RouteNode node) {
    return (List) node.getProperty(ListKeys.PRIMARY);
  }

  private List getSecondaryList(RouteNode node) {
    return (List) node.getProperty(ListKeys.SECONDARY);
  }

  /**
   * The main edge first gets the single any-side default as its non-forward routes. Each edge then
   * contributes the anchors of the end picked by forward, and its routes and spec are cleared. At
   * the end, one gathered candidate, if any, becomes the main edge's only forward route.
   */
  private static void bundleEdges(LayoutContext context, final RoutingMap routing, EdgeBundle bundle) {
    Edge mainEdge = bundle.getMainEdge();
    routing.setRoutes(mainEdge, defaultAnchors(), false);

    ArrayList anchors = new ArrayList();
    Cursor edges = bundle.getEdges().getCursor();

    while (edges.hasNext()) {
      Edge edge = edges.next();
      EdgeInfo info = context.getEdgeInfo(edge);

      // forward is true when the edge starts at either end node of the bundle, and false when its
      // source is some other node.
      boolean forward = (edge.getSource() == bundle.getSourceNode() ||
        edge.getSource() == bundle.getTargetNode());

      anchors.addAll(info.getAnchors(forward));

      routing.setRoutes(edge, null, forward);
      routing.setEdgeSpec(edge, null, forward);

      edges.advance();
    }

    if (anchors.isEmpty() == false) {
      PortCandidate slot = null;
      PortCandidate anySide = null;
      Iterator iter = anchors.iterator();

      // A preferred slot with a definite side wins; otherwise the last slot
      // with a definite side, else an "any side" slot
      while (iter.hasNext()) {
        PortCandidate current = (PortCandidate) iter.next();
        // Example: anchors any-side A, definite B, preferred any-side C, definite D give anySide C
        // and slot D, and D is used; a preferred definite slot would end the scan at once.
        boolean any = current.getSide() == 255;

        if (current.isPreferred() && !any) {
          slot = current;
          break;
        } else if (any) {
          // Among any-side slots the first is kept until a preferred one replaces it, so the last
          // preferred any-side slot wins.
          if (current.isPreferred() || anySide == null) {
            anySide = current;
          }
        } else {
          slot = current;
        }
      }

      if (slot == null) {
        slot = anySide;
      }

      if (slot != null) {
        List initial = new ArrayList(1);
        initial.add(slot);
        routing.setRoutes(mainEdge, initial, true);
      }
    }
  }

  /**
   * Hands out the current bundle's queued segments only after a non-virtual change whose route
   * state owner starts at the bundle's source node. Segments are unfixed and reset each time, and
   * candidates is not emptied here, so later calls can hand the same segment out again.
   */
  protected void collectCandidates(List candidateList) {
    if (!active || currentBundle == null) {
      return;
    }

    if (reversed) {
      EdgeChange edgeChange = getCurrentChange();

      if (currentBundle.getSourceNode() != edgeChange.getRouteState().getOwner().getSourceNode()) {
        return;
      }

      boolean virtual = edgeChange.getRouteState().getEdge().isVirtual();

      // Unless the bundle is forced, a virtual route-state edge gets no candidates.
      if (currentBundle.isForced() || !virtual) {
        Iterator iter = candidates.iterator();

        while (iter.hasNext()) {
          RouteSegment segment = (RouteSegment) iter.next();
          RouteNode node = segment.getNode();

          boolean anchored = edgeChange.isAnchoredAt(node);
          boolean covered = edgeChange.isCoveredBy(node);

          // With a non-virtual route-state edge, a segment qualifies only when its node is neither
          // anchored nor covered. With a virtual one, a node lacking either qualifies: for
          // example, anchored but not covered passes only in the virtual case.
          if (!anchored && !covered || (virtual && (!anchored || !covered))) {
            segment.setFixed(false);
            segment.setOffset(0);
            candidateList.add(segment);
          }
        }
      }
    }
  }

  /**
   * Clears the per-bundle state after the base reset; active and reversed keep their values, and
   * candidates and queued stay null until a prepare with bundling active recreates them.
   */
  protected void reset() {
    super.reset();

    currentBundle = null;
    candidates = null;
    queued = null;
  }

  /**
   * Takes each bundle edge's route from the change, falling back to the layout info, and skips
   * edges with neither. It then repeatedly groups the remaining routes whose first segments match
   * the first remaining route, and splits the layout entries of any group larger than one through
   * OverlapGroup.
   */
  private void addBundleEdges(EdgeChange edgeChange, EdgeBundle bundle) {
    Spacing spacing = getContext().getSettings().getSpacing();
    ArrayList routes = new ArrayList(edgeChange.getChanged().size());

    Cursor edges = bundle.getEdges().getCursor();

    while (edges.hasNext()) {
      Edge edge = edges.next();
      EdgeRoute route = edgeChange.getRoutes().get(edge);

      if (route == null) {
        route = edgeChange.getLayoutInfo().getRoute(edge);
      }

      if (route != null) {
        routes.add(new RouteRef(edge, route));
      }

      edges.advance();
    }

    // Group routes whose first segments overlap
    while (!routes.isEmpty()) {
      RouteSegment reference = null;
      ArrayList members = new ArrayList(routes.size());
      ArrayList refs = new ArrayList(routes.size());

      for (int i = 0; i < routes.size(); i += 1) {
        RouteRef ref = (RouteRef) routes.get(i);
        RouteSegment first = ref.route.get(0);

        // The first remaining route always heads its own group, so each pass removes at least one
        // route and the outer loop ends.
        if (reference == null) {
          // Head of route becomes reference
          reference = first;
          refs.add(ref);
          members.add(edgeChange.getLayoutInfo().get(ref.edge));
        } else if (reference.equals(first) ||
          reference.getNode().equals(first.getNode()) &&
          (reference.getSide() == first.getSide()) &&
          (reference.getSide() == null ||
          reference.getOffset().sameAs(first.getOffset()))) {
          members.add(edgeChange.getLayoutInfo().get(ref.edge));
          refs.add(ref);
        }
      }

      // A route that matches nothing is dropped without splitting.
      if (members.size() > 1) {
        Sequence groups = new Sequence();
        groups.add(new OverlapGroup(members, 0, spacing));

        while (!groups.isEmpty()) {
          // Works as a queue: each split result is appended and split again, until every group
          // returns an empty split.
          Sequence split = ((OverlapGroup) groups.remove(0)).split();

          if (split.size() > 0) {
            groups.appendAll(split);
          }
        }
      }

      // When every remaining route was gathered the list is simply cleared; otherwise only this
      // pass's refs are removed.
      if (routes.size() == refs.size()) {
        routes.clear();
      } else {
        routes.removeAll(refs);
      }
    }
  }

  /**
   * Each routable bundle that is not closed is regrouped once per call, however many changed edges
   * lead to it, because a second add to the HashSet returns false.
   */
  protected void routeBundles(EdgeChange edgeChange) {
    if (!active) {
      return;
    }

    LayoutContext context = getContext();
    RoutingMap routing = context.getRouting();
    HashSet bundles = new HashSet();
    Cursor changed = edgeChange.getChanged();

    // Locate bundles that need to be recalculated
    while (changed.hasNext()) {
      EdgeBundle bundle = routing.getBundleOf(changed.next());

      if (bundle != null && bundle.isRoutable() && bundle.isClosed() == false) {
        if (bundles.add(bundle)) {
          addBundleEdges(edgeChange, bundle);
        }
      }

      changed.advance();
    }
  }

  /**
   * For the bundle's main edge, the side of its last route segment decides the anchors written to
   * every bundle edge: as primary anchors for edges starting at the bundle's source node, as
   * secondary anchors for the rest. Any other edge has its segments unfixed and queued as in
   * onEdgeChanged.
   */
  protected void adjustSegments(EdgeChange edgeChange) {
    if (!active || currentBundle == null) {
      return;
    }

    Edge edge = edgeChange.getEdge();
    EdgeRoute route = edgeChange.getRoutes().get(edge);

    // Nothing to do if there is no active route for the edge!
    if (route == null) {
      return;
    }

    if (currentBundle.getMainEdge() == edge) {
      // A side other than the four directions makes anchorsFor return empty lists.
      Direction side = route.get(route.size() - 1).getSide();
      Cursor edges = currentBundle.getEdges().getCursor();

      while (edges.hasNext()) {
        Edge bundleEdge = edges.next();
        // Unlike bundleEdges, only the bundle's source node counts here; edges starting at the
        // target node take the secondary branch.
        boolean forward = (bundleEdge.getSource() == currentBundle.getSourceNode());
        List anchors = anchorsFor(bundleEdge, side);
        AnchorAssignment assignment = edgeChange.getAnchors(bundleEdge);

        if (forward) {
          assignment.setPrimaryAnchors(anchors);
        } else {
          assignment.setSecondaryAnchors(anchors);
        }

        edges.advance();
      }

      return;
    }

    boolean forced = edgeChange.getSettings().isForced();
    ArrayList segments = route.getSegments();

    for (int i = 0; i < segments.size(); i += 1) {
      RouteSegment segment = (RouteSegment) segments.get(i);
      RouteNode node = segment.getNode();

      segment.setFixed(false);
      segment.setOffset(0);

      boolean anchored = edgeChange.isAnchoredAt(node);
      boolean covered = edgeChange.isCoveredBy(node);

      // Same test as in collectCandidates, with the settings' forced flag in place of the virtual
      // check.
      if ((!anchored && !covered) || (forced && (!anchored || !covered))) {
        if (segment.getOffset() != null &&
          segment.getNodeRef() != null &&
          queued.add(segment)) {
          candidates.add(segment);
        }
      }
    }
  }

  /**
   * Each of the four directions yields three slots: the first with zero spacing, the other two
   * with the port style's spacing. Example: NORTH with spacing 10 gives sides 1, 4 and 8 with
   * spacings 0, 10 and 10. Any other direction yields an empty list.
   */
  private List anchorsFor(Edge edge, Direction direction) {
    List anchors = new ArrayList();
    // The spacing is read from the edge's port style in the routing map, not from the change.
    double spacing = getContext().getRouting().getPortInfo(edge).getStyle().getSpacing();

    // Directions are compared by identity, so at most one branch adds entries.
    if (direction == Direction.NORTH) {
      anchors.add(PortCandidate.create(0, 0, 1, 0));
      anchors.add(PortCandidate.create(0, 0, 4, spacing));
      anchors.add(PortCandidate.create(0, 0, 8, spacing));
    }

    if (direction == Direction.EAST) {
      anchors.add(PortCandidate.create(0, 0, 4, 0));
      anchors.add(PortCandidate.create(0, 0, 1, spacing));
      anchors.add(PortCandidate.create(0, 0, 2, spacing));
    }

    if (direction == Direction.SOUTH) {
      anchors.add(PortCandidate.create(0, 0, 2, 0));
      anchors.add(PortCandidate.create(0, 0, 4, spacing));
      anchors.add(PortCandidate.create(0, 0, 8, spacing));
    }

    if (direction == Direction.WEST) {
      anchors.add(PortCandidate.create(0, 0, 8, 0));
      anchors.add(PortCandidate.create(0, 0, 1, spacing));
      anchors.add(PortCandidate.create(0, 0, 2, spacing));
    }

    return anchors;
  }

  /**
   * Returns a new one-element list holding the side-255 candidate, the value bundleEdges treats as
   * any side.
   */
  private static List defaultAnchors() {
    ArrayList anchors = new ArrayList();
    anchors.add(PortCandidate.create(0, 0, 255, 0));
    return anchors;
  }

  /**
   * Handles each node separately: outgoing edges are keyed by their source key and incoming edges
   * by their target key. Each valid key's edges are split into those owned by this node and the
   * rest. A short unowned group has its routes reset to the key instead of forming a bundle; other
   * groups of two or more go through createBundle, and canBundle filters the result.
   */
  static ArrayList buildBundles(Graph graph, RoutingMap routing, EdgeMap owners) {
    ArrayList allBundles = new ArrayList();
    NodeRef[] nodes = graph.getNodes();

    for (int n = 0; n < nodes.length; n += 1) {
      NodeRef node = nodes[n];
      ArrayList keys = new ArrayList();
      HashMap edgesByKey = new HashMap();
      Set validKeys = new HashSet();

      // A key becomes valid once it is shared by a second edge end
      Cursor edges = node.getEdges();

      while (edges.hasNext()) {
        Edge edge = edges.next();
        Object key = routing.getBundleKey(edge, true);

        if (key != null) {
          // Example: outgoing edges a and b with key K: a creates K's list and b marks K valid; a
          // key met only once stays invalid and is skipped below.
          if (edgesByKey.containsKey(key) == false) {
            edgesByKey.put(key, new EdgeList());
            keys.add(key);
          } else {
            validKeys.add(key);
          }

          EdgeList list = (EdgeList) edgesByKey.get(key);
          list.add(edge);
        }

        edges.advance();
      }

      edges = node.getReverseEdges();

      while (edges.hasNext()) {
        Edge edge = edges.next();
        Object key = routing.getBundleKey(edge, false);

        if (key != null) {
          // A virtual incoming edge with the same key at both ends is not listed again, but still
          // makes its key valid.
          if (!edge.isVirtual() || !key.equals(routing.getBundleKey(edge, true))) {
            if (edgesByKey.containsKey(key) == false) {
              edgesByKey.put(key, new EdgeList());
              keys.add(key);
            } else {
              validKeys.add(key);
            }

            EdgeList list = (EdgeList) edgesByKey.get(key);
            list.add(edge);
          } else {
            validKeys.add(key);
          }
        }

        edges.advance();
      }

      for (int i = 0; i < keys.size(); i += 1) {
        Object key = keys.get(i);

        if (!validKeys.contains(key)) {
          continue;
        }

        EdgeList keyEdges = (EdgeList) edgesByKey.get(key);
        EdgeList allEdges = new EdgeList();
        EdgeList bundleEdges = new EdgeList();
        Cursor cursor = keyEdges.getCursor();

        while (cursor.hasNext()) {
          Edge edge = cursor.next();
          // Without an owners map, every edge lands in allEdges.
          EdgeOwner owner = (owners != null) ? (EdgeOwner) owners.get(edge) : null;

          if (owner != null && owner.getNode() == node) {
            bundleEdges.add(edge);
          } else {
            allEdges.add(edge);
          }

          cursor.advance();
        }

        if (allEdges.size() > 1) {
          // When every edge is short enough, no bundle is made: each end carrying this key has its
          // route cleared and re-put under the key.
          if (fitsWithin(allEdges, graph, routing)) {
            Cursor c = allEdges.getCursor();

            while (c.hasNext()) {
              Edge edge = c.next();
              Object endKey = routing.getBundleKey(edge, true);

              if (key.equals(endKey)) {
                routing.clearRoute(edge, null, true);
                routing.putRoute(edge, endKey, true);
              }

              endKey = routing.getBundleKey(edge, false);

              if (key.equals(endKey)) {
                routing.clearRoute(edge, null, false);
                routing.putRoute(edge, endKey, false);
              }

              c.advance();
            }
          } else {
            EdgeBundle bundle = createBundle(routing, node, allEdges, false, false, key);

            if (bundle != null) {
              allBundles.add(bundle);
            }
          }
        }

        if (bundleEdges.size() > 1) {
          // Edges owned by this node form a forced bundle.
          EdgeBundle bundle = createBundle(routing, node, bundleEdges, true, false, key);

          if (bundle != null) {
            allBundles.add(bundle);
          }
        }
      }
    }

    if (!allBundles.isEmpty()) {
      // The selector is only built when there are bundles to check, and it is disposed once
      // filtering ends.
      AnchorSelector selector = new AnchorSelector(graph);
      ArrayList actualBundles = new ArrayList();

      for (int i = 0; i < allBundles.size(); i += 1) {
        EdgeBundle bundle = (EdgeBundle) allBundles.get(i);

        if (canBundle(bundle, routing, selector, graph, owners)) {
          actualBundles.add(bundle);
        } else if (isTargetAt(firstEndpoint(bundle), bundle.getTargetNode())) {
          clearOffsets(bundle, routing);
        }
      }

      selector.dispose();
      allBundles = actualBundles;
    }

    return allBundles;
  }

  /**
   * Returns the first edge of {@code bundle} that is not virtual, or its last edge.
   */
  private static Edge firstEndpoint(EdgeBundle bundle) {
    Cursor edges = bundle.getEdges().getCursor();

    while (edges.hasNext()) {
      Edge edge = edges.next();

      if (!edge.isVirtual()) {
        return edge;
      }

      edges.advance();
    }

    // Reached only when every edge is virtual.
    return bundle.getEdges().last();
  }

  /**
   * True when, for every edge, the distance between the bounds of its end nodes minus the port
   * info's start and end gaps is at most 150. Example: bounds 200 apart with gaps 30 and 25 give
   * 145 and fit; gaps 20 and 25 give 155 and the whole list fails.
   */
  private static boolean fitsWithin(EdgeList bundleEdges, Graph graph, RoutingMap routing) {
    Cursor cursor = bundleEdges.getCursor();

    while (cursor.hasNext()) {
      Edge edge = cursor.next();
      double dist = BoundsFactory.getBounds(graph, edge.getSource()).distanceTo(
        BoundsFactory.getBounds(graph, edge.getTarget()));
      PortInfo pinfo = routing.getPortInfo(edge);

      if (pinfo != null) {
        dist -= pinfo.getStartGap();
        dist -= pinfo.getEndGap();
      }

      if (dist > 150) {
        return false;
      }

      cursor.advance();
    }

    return true;
  }

  /**
   * Each edge's port info is copied, edited by relocateEdge and stored afterwards, so relocateEdge
   * still reads the unchanged original as oldPort.
   */
  private static void clearOffsets(EdgeBundle bundle, RoutingMap routing) {
    Cursor cursor = bundle.getEdges().getCursor();

    while (cursor.hasNext()) {
      Edge edge = cursor.next();
      PortInfo info = routing.getPortInfo(edge).copy();
      relocateEdge(edge, bundle, info, routing);
      routing.setPortInfo(edge, info);
      cursor.advance();
    }
  }

  /**
   * Clears the edge's routing and removes it from both bundles it belongs to. The gaps of the port
   * info stored for it go into info swapped: start 5 and end 12 become start 12 and end 5. Any
   * stored points are copied, in order, into a new Sequence.
   */
  private static void relocateEdge(Edge edge, EdgeBundle bundle, PortInfo info, RoutingMap routing) {
    routing.clearRouting(edge);
    bundle.removeEdge(edge);

    EdgeBundle other = routing.getOtherBundle(edge);
    if (other != null) {
      other.removeEdge(edge);
    }

    PortInfo oldPort = routing.getPortInfo(edge);

    // Swap the gaps of both ends
    info.setEndGap(oldPort.getStartGap());
    info.setStartGap(oldPort.getEndGap());

    List points = oldPort.getPoints();

    if (points != null && !points.isEmpty()) {
      Sequence sequence = new Sequence();
      Iterator iter = points.iterator();

      while (iter.hasNext()) {
        sequence.addLast(iter.next());
      }

      info.setPoints(sequence);
    }
  }

  private static boolean canBundle(EdgeBundle bundle, RoutingMap routing, AnchorSelector selector, Graph graph, EdgeMap owners) {
    // Forced bundles are always allowed!
    if (bundle.isForced()) {
      return true;
    }

    Edge edge = null;
    NodeRef node = bundle.getTargetNode();

    // When the target node has an anchor, one edge whose port candidates are all valid there is
    // enough to keep the bundle.
    if (selector.hasAnchor(node)) {
      Cursor edges = bundle.getEdges().getCursor();

      while (edges.hasNext()) {
        edge = edges.next();
        if (hasValidAnchor(edge, node, graph.getBounds(node), routing)) {
          return true;
        }

        edges.advance();
      }

      edge = firstEndpoint(bundle);
    } else {
      edge = firstEndpoint(bundle);
    }

    // The first non-virtual edge sets the reference role, source or target at the node, which the
    // loop below compares against.
    boolean source = isSourceAt(edge, node);
    HashSet others = new HashSet();
    Cursor edges = bundle.getEdges().getCursor();

    while (edges.hasNext()) {
      edge = edges.next();

      // Because || stops early, an opposite node is recorded in others only for edges that are
      // unowned and not routed. Example: a routed edge returns true before its opposite node is
      // looked at.
      if ((owners != null && owners.get(edge) != null) ||
        routing.isFixed(edge) ||
        !others.add(edge.getOpposite(node)) ||
        ((source && !isSourceAt(edge, node)) || (!source && !isTargetAt(edge, node))) ||
        (routing.getBundleOf(edge) != bundle)) {
        // The bundle is kept as soon as one edge is owned, routed, shares its opposite node
        // with an earlier edge, attaches to the node in the other role than the reference edge, or
        // is registered with another bundle. It is rejected only when none of these hold for any
        // edge.
        return true;
      }

      edges.advance();
    }

    return false;
  }

  /**
   * True only when the edge has a non-empty candidate list at this node's end and SlotValidator
   * accepts every candidate against bounds; a missing or empty list gives false.
   */
  private static boolean hasValidAnchor(Edge edge, NodeRef onNode, Rect bounds, RoutingMap routing) {
    EdgeInfo info = routing.getEdgeInfo(edge);
    boolean source = isSourceAt(edge, onNode);
    List anchors = info.getPortCandidates(source);

    if (anchors != null && !anchors.isEmpty()) {
      Iterator iter = anchors.iterator();

      // Every candidate slot has to be valid
      while (iter.hasNext()) {
        PortCandidate slot = (PortCandidate) iter.next();

        if (!SlotValidator.check(bounds, info, slot, source)) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  private static boolean isSourceAt(Edge edge, NodeRef node) {
    return (edge.getSource() == node);
  }

  private static boolean isTargetAt(Edge edge, NodeRef node) {
    return (edge.getTarget() == node);
  }

  private static byte sideBetween(Point point1, Point point2) {
    // Horizontal wins only when x differs strictly more than y, so equal differences go vertical.
    // Example: (0,0) to (10,3) gives 4; (0,0) to (3,-10) gives 1.
    boolean horizontal = (Math.abs(point1.getY() - point2.getY()) < Math.abs(point1.getX() - point2.getX()));

    if (horizontal) {
      return (point1.getX() < point2.getX()) ? (byte) 4 : (byte) 8;
    }

    return (point1.getY() < point2.getY()) ? (byte) 2 : (byte) 1;
  }

  // Maps NodeRef to ArrayList of KeyedGroup
  static HashMap groupByHandle(Graph graph, RoutingMap routing) {
    // Same per-node grouping as buildBundles, keyed by handle and kept as KeyedGroups. Groups
    // whose handle no second end shares are dropped, and nodes left without groups get no entry.
    HashMap matches = new HashMap();
    NodeRef[] nodes = graph.getNodes();

    for (int i = 0; i < nodes.length; i++) {
      NodeRef node = nodes[i];
      ArrayList groups = new ArrayList();
      HashMap handles = new HashMap();
      HashSet valid = new HashSet();
      Cursor edges = node.getEdges();

      while (edges.hasNext()) {
        Edge edge = edges.next();
        Object handle = routing.getHandle(edge, true);

        if (handle != null) {
          if (handles.containsKey(handle) == false) {
            KeyedGroup group = new KeyedGroup(handle);
            handles.put(handle, group);
            groups.add(group);
          } else {
            valid.add(handle);
          }

          KeyedGroup group = (KeyedGroup) handles.get(handle);
          group.edges.add(edge);
        }

        edges.advance();
      }

      edges = node.getReverseEdges();

      while (edges.hasNext()) {
        Edge edge = edges.next();
        Object handle = routing.getHandle(edge, false);

        if (handle != null) {
          if (!edge.isVirtual() || !handle.equals(routing.getHandle(edge, true))) {
            if (handles.containsKey(handle) == false) {
              KeyedGroup group = new KeyedGroup(handle);
              handles.put(handle, group);
              groups.add(group);
            } else {
              valid.add(handle);
            }

            KeyedGroup group = (KeyedGroup) handles.get(handle);
            group.edges.add(edge);
          } else {
            valid.add(handle);
          }
        }

        edges.advance();
      }

      // Filter
      Iterator iter = groups.iterator();

      while (iter.hasNext()) {
        KeyedGroup other = (KeyedGroup) iter.next();

        if (valid.contains(other.key) == false) {
          iter.remove();
        }
      }

      if (groups.isEmpty() == false) {
        matches.put(node, groups);
      }
    }

    return matches;
  }

  static void layoutBundles(Graph graph, RouteTable table, RoutingMap routing, EdgeMap owners, HashMap handles, ArrayList bundles) {
    // With no handle groups there is nothing to lay out, and bundles stays unchanged.
    if (handles.isEmpty()) {
      return;
    }

    DataProvider handlesData = graph.getAttributes(Keys.BUNDLE);
    BundleSlotPicker picker = new BundleSlotPicker(table, handlesData);
    NodeCursor iter = graph.getNodeCursor();

    while (iter.hasNext()) {
      NodeRef origin = iter.next();
      ArrayList bgroups = (ArrayList) handles.get(origin);

      // The loop body runs at most once, since it ends with break; the while only guards against a
      // node without groups.
      while (bgroups != null) {
        Iterator igroups = bgroups.iterator();

        while (igroups.hasNext()) {
          KeyedGroup group = (KeyedGroup) igroups.next();
          Object key = group.key;
          EdgeList bundle = group.edges;
          // A slot picked for a group is applied directly to the group's edges instead of building
          // bundles.
          PortCandidate slot = picker.pick(bundle, origin, graph, routing, key);

          if (slot != null) {
            Collection anchor = new Sequence();
            anchor.add(slot);

            Cursor cursor = bundle.getCursor();

            while (cursor.hasNext()) {
              Edge edge = cursor.next();

              if (routing.isFixed(edge)) {
                // forward is true only when the edge leaves origin with this key as its source
                // handle; otherwise the target end receives the slot.
                boolean forward = (edge.getSource() == origin && key.equals(routing.getHandle(edge, true)));

                routing.setEdgeSpec(edge, null, forward);
                routing.setRoutes(edge, anchor, forward);

                // Also fix for targets that match the current origin
                if (forward && edge.getTarget() == origin && key.equals(routing.getHandle(edge, false))) {
                  routing.setEdgeSpec(edge, null, false);
                  routing.setRoutes(edge, anchor, false);
                }
              }

              cursor.advance();
            }

            // The group's edges keep the picked slot and form no bundle
            continue;
          }

          EdgeList allEdges = new EdgeList();
          EdgeList bundleEdges = new EdgeList();
          Cursor cursor = bundle.getCursor();

          while (cursor.hasNext()) {
            Edge edge = cursor.next();
            EdgeOwner owner = (owners != null) ? (EdgeOwner) owners.get(edge) : null;

            if (owner != null && owner.getNode() == origin) {
              bundleEdges.add(edge);
            } else {
              allEdges.add(edge);
            }

            cursor.advance();
          }

          // Owned edges form a forced bundle and the rest an unforced one; createBundle registers
          // a non-null bundle with the routing map, but only parts with more than one edge are
          // added to bundles.
          EdgeBundle created = createBundle(routing, origin, allEdges, false, true, key);

          if (created != null && allEdges.size() > 1) {
            bundles.add(created);
          }

          created = createBundle(routing, origin, bundleEdges, true, true, key);

          if (created != null && bundleEdges.size() > 1) {
            bundles.add(created);
          }
        }

        break;
      }

      iter.advance();
    }
  }

  /**
   * Places bundles in list order with one shared SlotPlacer and lets it finish afterwards; an
   * empty list creates no placer.
   */
  static void assignBundles(Graph graph, AnchorSelector selector, RouteTable table, RoutingMap routing, EdgeMap owners, ArrayList bundles) {
    if (bundles.isEmpty()) {
      return;
    }

    SlotPlacer placer = new SlotPlacer(graph, selector, table);
    Iterator iter = bundles.iterator();

    while (iter.hasNext()) {
      EdgeBundle bundle = (EdgeBundle) iter.next();
      placeBundle(graph, table, routing, bundle, placer, owners);
    }

    placer.finish(graph);
  }

  /**
   * A bundle is built and registered only when edges is non-empty and at least one edge is fixed
   * in the routing map; otherwise null is returned and nothing is registered.
   */
  private static EdgeBundle createBundle(RoutingMap routing, NodeRef node, EdgeList edges, boolean forced, boolean handle, Object key) {
    if (edges.isEmpty()) {
      return null;
    }

    boolean result = false;
    Cursor cursor = edges.getCursor();

    while (cursor.hasNext()) {
      if (routing.isFixed(cursor.next())) {
        result = true;
        break;
      }

      cursor.advance();
    }

    if (result) {
      EdgeBundle bundle = new EdgeBundle(node, edges, forced, handle, key, routing);
      routing.addBundle(bundle);
      return bundle;
    }

    return null;
  }

  /**
   * Returns, in bundle order, the edges that the routing map does not mark as fixed.
   */
  private static EdgeList unbundledEdges(EdgeBundle bundle, RoutingMap routing) {
    EdgeList result = new EdgeList();
    Cursor cursor = bundle.getEdges().getCursor();

    while (cursor.hasNext()) {
      Edge edge = cursor.next();

      if (routing.isFixed(edge) == false) {
        result.add(edge);
      }

      cursor.advance();
    }

    return result;
  }

  /**
   * Computes joinOffset and chooses the join points, side and slot point. The bundle end of each
   * fixed edge is then reconnected to a slot node, with its gaps reduced by the spacing of the
   * points. A join edge is set up between the target node and the slot. When all edges are fixed,
   * the join is virtual and gets a port info copied from the last edge.
   */
  private static void placeBundle(Graph graph, RouteTable table, RoutingMap routing, EdgeBundle bundle, SlotPlacer placer, EdgeMap owners) {
    EdgeList unbundled = unbundledEdges(bundle, routing);

    if (unbundled.size() == bundle.getEdges().size()) {
      // None of the bundle's edges is fixed
      return;
    } else {
      PlacementStrategy placement = table.getPlacement().getStrategy();
      OrthogonalStrategy orthogonal = (placement instanceof OrthogonalStrategy) ? (OrthogonalStrategy) placement : null;
      NodeRef mark = bundle.getTargetNode();
      EdgeList bedges = bundle.getEdges();
      double joinOffset = 0;
      Cursor cursor = bedges.getCursor();

      // Largest gap of the fixed edges at the bundle ends
      while (cursor.hasNext()) {
        Edge edge = cursor.next();

        if (routing.isFixed(edge)) {
          PortInfo fixedPort = routing.getPortInfo(edge);

          // Example: fixed edges with start gaps 8 and 15 at the source end give joinOffset 15.
          if (bundle.touchesSource(edge)) {
            joinOffset = Math.max(joinOffset, fixedPort.getStartGap());
          }

          if (bundle.touchesTarget(edge)) {
            joinOffset = Math.max(joinOffset, fixedPort.getEndGap());
          }
        }

        cursor.advance();
      }

      // Starts as the any-side value; only the closest-slot branch below changes it.
      int side = 255;
      List points;

      // Determine points and connection side
      if (!unbundled.isEmpty()) {
        points = new ArrayList();
        List commonSlots = chooseSlots(bundle, new GraphSlotSource(graph, routing));
        Rect actualBounds = boundsOf(bundle, graph, owners);

        // The closest-slot search is used when there are two or fewer common slots, when their
        // first spacing is below joinOffset, or when owner bounds exist.
        if (commonSlots.size() <= 2 || spacingOf(commonSlots) < joinOffset || actualBounds != null) {
          // Get the closest slot of any unbundled edge
          double distance = Double.MAX_VALUE;
          Cursor cursor2 = unbundled.getCursor();

          while (cursor2.hasNext()) {
            Edge edge = cursor2.next();
            Point[] order = orderSlots(edge, bundle, graph.getPath(edge));
            // The second ordered point is pulled into the owner bounds, if there are any, before
            // distances are compared.
            Point current = clampPoint(order[1], actualBounds);
            double dist = Point.distance(order[0], current);

            if (dist < distance) {
              distance = dist;
              points.clear();
              points.add(order[0]);

              // A path of only two points, or existing owner bounds, yields the midpoint: for
              // example (0,0) and (10,0) give (5,0).
              if (order.length > 2 && actualBounds == null) {
                points.add(current);
              } else {
                points.add(Point.between(order[0], current));
              }

              side = sideBetween(order[0], current);
            }

            cursor2.advance();
          }
        } else {
          // Take the common slots that lie near the bundle node
          int limit = Math.min(4, commonSlots.size() - 1);
          Rect bounds = graph.getBounds(mark);
          // The range reaches 100 beyond the target node's bounds on every side.
          Rect range = new Rect(bounds.getX() - 100, bounds.getY() - 100, bounds.getWidth() + 200, bounds.getHeight() + 200);
          Iterator iter = commonSlots.iterator();

          while (iter.hasNext() && points.size() < limit) {
            Point point = (Point) iter.next();

            // The first two slots are always taken; later ones stop at the first point outside the
            // range.
            if (points.size() >= 2 && !range.contains(point)) {
              break;
            }

            points.add(point);
          }
        }
      } else {
        points = chooseSlots(bundle, new RoutingSlotSource(routing));
      }

      Point slotPoint;

      if (points.isEmpty()) {
        slotPoint = placer.choose(bundle, graph, routing, joinOffset);
      } else {
        // applyOffsets sees the full list; the last point then becomes the slot, and the remaining
        // points become the join's path.
        applyOffsets(routing, bundle, points);
        slotPoint = (Point) points.remove(points.size() - 1);
      }

      NodeRef slot = routing.getNodeOf(slotPoint);
      placer.attach(slot, graph, orthogonal);
      bundle.setHandle(slot);
      double spacing = spacingOf(points);
      List anchors = new Sequence();
      anchors.add(PortCandidate.createDefault(0, 0, side));

      cursor = bedges.getCursor();

      while (cursor.hasNext()) {
        Edge edge = cursor.next();

        if (routing.isFixed(edge)) {
          PortInfo oldPort = routing.getPortInfo(edge);
          PortInfo newPort = oldPort.copy();

          if (bundle.touchesSource(edge)) {
            graph.setEndpoints(edge, slot, edge.getTarget());
            // Example: start gap 20 with spacing 12 leaves 8 and sets the anchors; spacing 25
            // leaves 0 and no route is set. With every edge fixed, the gap is always 0.
            double offset = unbundled.isEmpty() ? 0 : Math.max(0, oldPort.getStartGap() - spacing);

            newPort.setStartGap(offset);

            if (offset > 0) {
              routing.setRoutes(edge, anchors, true);
            }

            // An edge touching both ends of the bundle also has its target moved to the slot.
            if (bundle.touchesTarget(edge)) {
              graph.setEndpoints(edge, edge.getSource(), slot);
              offset = unbundled.isEmpty() ? 0 : Math.max(0, oldPort.getEndGap() - spacing);
              newPort.setEndGap(offset);

              if (offset > 0) {
                routing.setRoutes(edge, anchors, false);
              }
            }
          } else {
            graph.setEndpoints(edge, edge.getSource(), slot);
            double offset = unbundled.isEmpty() ? 0 : Math.max(0, oldPort.getEndGap() - spacing);

            // relocateEdge writes the swapped gaps into newPort, and the start gap is then
            // replaced by offset, so the old start gap remains as the end gap.
            if (routing.getBundleOf(edge) == bundle) {
              // Remove edge from any associated edge bundles!
              relocateEdge(edge, bundle, newPort, routing);

              newPort.setStartGap(offset);

              if (offset > 0) {
                routing.setRoutes(edge, anchors, true);
              }
            } else {
              newPort.setEndGap(offset);

              if (offset > 0) {
                routing.setRoutes(edge, anchors, false);
              }
            }
          }

          routing.setPortInfo(edge, newPort);
        }

        cursor.advance();
      }

      // The join connects the bundle's target node with the slot node.
      Edge join = routing.getJoin(mark, slot);

      if (unbundled.isEmpty()) {
        routing.setVirtual(join, true);
      } else {
        routing.setVirtual(join, false);

        // The join's path is the remaining points followed by the slot node's offsets.
        Sequence path = new Sequence(points);
        path.add(graph.getNodeOffsets(slot));
        graph.setPath(join, path);
      }

      bundle.setJoin(join);

      routing.setBundle(join, bundle);

      if (unbundled.isEmpty()) {
        // The join's port info copies the last edge's port info from the table, with joinOffset as
        // start gap and fixed spacing and padding.
        PortInfo master = table.getPortInfo(bedges.last());
        PortInfo copy = master.copy();
        copy.setStartGap(joinOffset);
        copy.setForced(bundle.isForced());
        copy.getStyle().setSpacing(10);
        copy.getStyle().setPadding(5);

        if (points.isEmpty()) {
          copy.setPoints(null);
          copy.setAlign((byte) 3);
        } else {
          copy.setPoints(points);
        }

        routing.setPortInfo(join, copy);

        if (bundle.isForced()) {
          // For forced bundles the join is owned by the target node, and the bundled edges lose
          // their owners.
          EdgeOwner owner = new EdgeOwner(mark);
          owners.set(join, owner);
          cursor = bundle.getEdges().getCursor();

          // Clear the owners of the bundled edges
          while (cursor.hasNext()) {
            Edge edge = cursor.next();
            owners.set(edge, null);
            cursor.advance();
          }
        }
      }
    }
  }

  /**
   * Distance between the first two points, or 0 for fewer: (0,0) and (3,4) give 5.
   */
  private static double spacingOf(List vectors) {
    return (vectors.size() >= 2) ? Point.distance((Point) vectors.get(0), (Point) vectors.get(1)) : 0;
  }

  /**
   * Moves each coordinate separately onto the range border; a null range or a contained point
   * returns the same instance. Example: range 0..10 on both axes turns (15,-2) into (10,0).
   */
  private static Point clampPoint(Point point, Rect range) {
    if (range != null && !range.contains(point)) {
      double x = point.getX();

      if (x < range.getX()) {
        x = range.getX();
      } else if (x > range.getX() + range.getWidth()) {
        x = range.getX() + range.getWidth();
      }

      double y = point.getY();

      if (y < range.getY()) {
        y = range.getY();
      } else if (y > range.getY() + range.getHeight()) {
        y = range.getY() + range.getHeight();
      }

      return new Point(x, y);
    }

    return point;
  }

  private static Margins getInsets(NodeRef node, Graph graph) {
    // An AWT Insets value is wrapped in new Margins and any other value is cast to Margins; a
    // graph without the attribute gives null.
    DataProvider insetMap = graph.getAttributes(GroupingKeys.INSETS);
    if (insetMap == null) {
      return null;
    }
    if (insetMap.get(node) instanceof Insets) {
      return new Margins((Insets) insetMap.get(node));
    } else {
      return (Margins) insetMap.get(node);
    }
  }

  private static Rect getInnerBounds(NodeRef node, Graph graph) {
    Rect bounds = graph.getBounds(node);
    Margins insets = getInsets(node, graph);

    if (insets == null) {
      return bounds;
    } else {
      // Example: bounds (0,0,100,80) with insets left 10, right 5, top 4 and bottom 6 give
      // (10,4,85,70).
      return new Rect(bounds.x + insets.left, bounds.y + insets.top, bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }
  }

  private static Rect boundsOf(EdgeBundle bundle, Graph graph, DataProvider owners) {
    // Returns null for forced bundles, without an owners map, or when no bundle edge has an owner.
    if (bundle.isForced() || owners == null) {
      return null;
    }

    double left = -Double.MAX_VALUE;
    double right = Double.MAX_VALUE;
    double top = -Double.MAX_VALUE;
    double bottom = Double.MAX_VALUE;

    Cursor cursor = bundle.getEdges().getCursor();

    // Intersection of the inner bounds of all owner nodes
    while (cursor.hasNext()) {
      EdgeOwner owner = (EdgeOwner) owners.get(cursor.next());

      if (owner != null) {
        // Example: owner inner bounds (0,0,100,100) and (50,20,100,100) intersect to
        // (50,20,50,80).
        Rect bounds = getInnerBounds(owner.getNode(), graph);
        left = Math.max(left, bounds.getX());
        top = Math.max(top, bounds.getY());
        right = Math.min(right, bounds.getX() + bounds.getWidth());
        bottom = Math.min(bottom, bounds.getY() + bounds.getHeight());
      }

      cursor.advance();
    }

    // left only rises above its start when at least one owner was seen.
    return (left > -Double.MAX_VALUE) ? new Rect(left, top, right - left, bottom - top) : null;
  }

  /**
   * For each fixed edge with points, the ordered points past the first vectors.size() positions
   * are kept. Example: five points and two vectors keep positions 2, 3 and 4 for edges starting at
   * the target node, and 4, 3 and 2 otherwise. The result is stored in a copy of the port info.
   */
  private static void applyOffsets(RoutingMap routing, EdgeBundle bundle, List vectors) {
    EdgeList edges = bundle.getEdges();
    Cursor cursor = edges.getCursor();

    while (cursor.hasNext()) {
      Edge edge = cursor.next();

      if (routing.isFixed(edge)) {
        PortInfo port = routing.getPortInfo(edge);
        List slots = port.getPoints();

        if (slots != null && !slots.isEmpty()) {
          Point[] slotOrder = orderSlots(edge, bundle, slots);
          ArrayList adjusted = new ArrayList();

          if (edge.getSource() == bundle.getTargetNode()) {
            for (int i = vectors.size(); i < slotOrder.length; i += 1) {
              adjusted.add(slotOrder[i]);
            }
          } else {
            for (int i = slotOrder.length - 1; i >= vectors.size(); i -= 1) {
              adjusted.add(slotOrder[i]);
            }
          }

          PortInfo copy = port.copy();
          copy.setPoints(adjusted);
          routing.setPortInfo(edge, copy);
        }
      }

      cursor.advance();
    }
  }

  /**
   * Returns the longest prefix of ordered slots shared by every edge that reports slots. Example:
   * slots P,Q,R and P,Q,S give P,Q. An edge reporting an empty list, or a mismatch at the first
   * position, gives an empty result.
   */
  private static List chooseSlots(EdgeBundle bundle, SlotSource source) {
    ArrayList points = new ArrayList();

    Cursor edges = bundle.getEdges().getCursor();

    while (edges.hasNext()) {
      Edge edge = edges.next();

      if (source.hasSlots(edge)) {
        List slots = source.getSlots(edge);

        if (slots == null || slots.isEmpty()) {
          points.clear();
          break;
        }

        Point[] order = orderSlots(edge, bundle, slots);

        // Keep only the slots that all edges share from the start
        if (points.isEmpty()) {
          for (int i = 0; i < order.length; i += 1) {
            points.add(order[i]);
          }
        } else {
          for (int i = 0; i < points.size(); i += 1) {
            Point current = (Point) points.get(i);

            // From the first mismatch, or the first position past a shorter edge's slots, every
            // entry is set to null; the nulls are removed at the end.
            if (current != null && (i > order.length - 1 || !samePoint(current, order[i]))) {
              for (int g = i; g < points.size(); g += 1) {
                points.set(g, null);
              }

              break;
            }
          }
        }

        if (!points.isEmpty() && points.get(0) == null) {
          points.clear();
          break;
        }
      }

      edges.advance();
    }

    if (!points.isEmpty()) {
      Iterator iter = points.iterator();

      while (iter.hasNext()) {
        if (iter.next() == null) {
          iter.remove();
        }
      }
    }

    return points;
  }

  /**
   * Copies the slots forward for edges that touch the bundle's source and backward otherwise:
   * A,B,C becomes [A,B,C] or [C,B,A].
   */
  private static Point[] orderSlots(Edge edge, EdgeBundle bundle, List slots) {
    Point[] result = new Point[slots.size()];
    boolean fifo = bundle.touchesSource(edge);
    int index = (fifo) ? 0 : (slots.size() - 1);
    Iterator iterator = slots.iterator();

    while (iterator.hasNext()) {
      Point point = (Point) iterator.next();
      result[index] = point;

      if (fifo) {
        index += 1;
      } else {
        index -= 1;
      }
    }

    return result;
  }

  private static boolean samePoint(Point one, Point two) {
    return Math.abs(one.getX() - two.getX()) < EPSILON && Math.abs(one.getY() - two.getY()) < EPSILON;
  }

  /**
   * Reconnects the edges of each routable bundle to the bundle's target node,
   * prepends or appends the path of the bundle's main edge and removes the
   * bundle's source node.
   */
  static void resolveBundles(Graph graph, RoutingMap routing) {
    if (!routing.isBundling()) {
      return;
    }

    for (Object item : routing.getBundles()) {
      EdgeBundle bundle = (EdgeBundle) item;

      if (!bundle.isRoutable()) {
        continue;
      }

      NodeRef target = bundle.getTargetNode();
      NodeRef hub = bundle.getSourceNode();
      Edge mainEdge = bundle.getMainEdge();
      Sequence mainPath = graph.getPath(mainEdge);
      // Iterates a new EdgeList built from the hub's edges, while the loop moves each of those
      // edges over to target.
      Cursor edges = new EdgeList(hub.getAllEdges()).getCursor();

      while (edges.hasNext()) {
        Edge edge = edges.next();

        if (edge != mainEdge) {
          Sequence path = graph.getPath(edge);

          if (edge.getSource() == hub) {
            Sequence merged = new Sequence(mainPath);
            // A shared joint point is kept once: main path (0,0),(5,0) and edge path (5,0),(9,0)
            // merge to (0,0),(5,0),(9,0).
            if (merged.last().equals(path.first())) {
              merged.popLast();
            }
            merged.appendAll(path);
            graph.setEndpoints(edge, target, edge.getTarget());
            graph.setPath(edge, merged);
          } else {
            // For incoming edges the edge's own path comes first, losing its last point if that
            // equals the main path's first point, and the main path follows.
            if (path.last().equals(mainPath.first())) {
              path.popLast();
            }
            for (ListCell cell = mainPath.firstCell(); cell != null; cell = cell.next()) {
              path.add(cell.getValue());
            }

            graph.setEndpoints(edge, edge.getSource(), target);
            graph.setPath(edge, path);
          }
        }

        edges.advance();
      }

      // The hub is removed only after all its edges other than the main edge have been moved to
      // the target node.
      graph.removeNode(hub);
    }
  }
}

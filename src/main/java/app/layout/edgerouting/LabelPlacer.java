/*
 * Computes a position for a label that belongs to a node and a set of that node's edges.
 * placeLabel gathers solver candidates for each edge, builds a Placement rectangle around or
 * inside the node with buildLayout, and collects obstacle rectangles from nodes, edge segments and
 * edge labels. chooseBestPosition then scores the placement's alternative rectangles and clamps
 * the anchor into the winner. Nodes passed to placeNode are marked in fixedNodes. From then on
 * they count as having no parent, no children and as not free, which changes the grouping checks
 * in canSlide, computeClearance and collectCandidates. The flags are taken from the Graph given to
 * the constructor and are handed back through release.
 */
package app.layout.edgerouting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.base.Sequence;
import app.base.EdgeCursor;
import app.base.Edge;
import app.base.Flags;
import app.base.EdgeList;
import app.base.NodeIterator;
import app.base.DataProvider;
import app.base.NodeRef;
import app.base.NodeList;
import app.geom.Adjustment;
import app.geom.Margins;
import app.geom.Point;
import app.geom.Rect;
import app.geom.LineSegment;
import app.geom.SegmentCursor;
import app.geom.Sorter;
import app.layout.BoundsFactory;
import app.layout.LabelLayout;
import app.layout.EdgeLayout;
import app.layout.Graph;
import app.layout.NodeLayout;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.LayoutGraph;

class LabelPlacer {
  private LabelModel model;
  /**
   * Group hierarchy queried for parents, children and leaves; the Graph parameters passed to the
   * methods supply the geometry instead.
   */
  private LayoutGraph graph;
  /**
   * Marks nodes already given to placeNode; getParent, isFree, getChildren and canSlide read it to
   * cut those nodes out of the group hierarchy.
   */
  private Flags fixedNodes;

  LabelPlacer(Graph graph, LayoutGraph layoutGraph, LabelModel model) {
    this.model = model;
    this.graph = layoutGraph;
    // The flags come from the Graph argument, not the layout graph; release returns them through
    // whichever Graph it is given.
    this.fixedNodes = graph.createFlags();
  }

  void release(Graph graph) {
    graph.releaseFlags(this.fixedNodes);
  }

  /**
   * Candidate lists are gathered per edge before the placement area exists, and chooseBestPosition
   * later keeps only those that intersect that area. minClearance is a lower bound on the gap
   * computed by computeClearance.
   */
  Point placeLabel(Label label, Graph graph, LabelSideInfo sideInfo, double minClearance) {
    List[] edgeCandidates = new List[label.edges().size()];
    int edgeCandidateIndex = 0;
    EdgeCursor cursor = label.edges().cursor();
    while (cursor.ok()) {
      Edge edge = cursor.edge();
      edgeCandidates[edgeCandidateIndex++] = this.findCandidates(edge);
      cursor.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    // The placement rectangle must exist first: collectCandidates keeps only nodes overlapping it,
    // and chooseBestPosition scores its alternatives.
    Placement placement = buildLayout(label, graph, sideInfo, minClearance);
    List candidates = collectCandidates(label, graph, sideInfo, minClearance, placement);
    return chooseBestPosition(label.node(), edgeCandidates, graph, candidates, placement);
  }

  /**
   * Reports the node's own bounds as a placement with value 0.0, then marks the node fixed, so
   * later labels treat this node as detached from its parents and children.
   */
  void placeNode(NodeRef node, Graph graph, PlacementCallback callback) {
    Rect bounds = graph.getBounds(node);
    PlacedLabel placed = this.model.getPlacementFactory().create(bounds, node);
    if (callback != null) {
      callback.onPlaced(placed, 0.0);
    }

    this.fixedNodes.setBool(node, true);
  }

  /**
   * Runs the model's solver on a probe holding just this edge. The solution is switched on only
   * for graphs with more than 100 nodes (100 nodes: off, 101: on), and its previous state is
   * restored afterwards so the setting does not carry over to other uses of the solver.
   */
  private List findCandidates(Edge edge) {
    Solver solver = this.model.getSolver();
    Probe probe = new Probe(solver, solver.context);
    probe.addEdge(edge);
    Solution solution = solver.getSolution();
    boolean enabled = solution.isEnabled();
    solution.setEnabled(solver.context.getGraph().getNodeCount() > 100);
    Result result = solution.solve(probe);
    solution.setEnabled(enabled);
    return extractValues(result);
  }

  /**
   * A null result yields an empty list, so callers receive a list either way.
   */
  private static List extractValues(Result result) {
    ArrayList values = new ArrayList();
    if (result == null) {
      return values;
    }

    for (Match match : (ArrayList<Match>) result.getMatches()) {
      if (PlacementConfig.FLAG) {
        return values;
      }
      values.add(match.getCandidate());
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    return values;
  }

  /**
   * Pools the obstacle candidates, the edge candidates that intersect the placement, and one
   * scored entry per placement alternative, then sorts the pool. Only the alternatives are scored
   * afterwards, so obstacle and edge entries take part in the sort but are never chosen.
   */
  private Point chooseBestPosition(NodeRef node, List[] edgeCandidates, Graph graph, List labelCandidates, Placement placement) {
    Sequence all = new Sequence();
    all.addAll(labelCandidates);
    Set set = new HashSet();

    // Edge candidates count only if they touch the placement area; each is added once
    for (int i = 0; i < edgeCandidates.length; i++) {
      for (Candidate candidate : (List<Candidate>) edgeCandidates[i]) {
        if (Rect.intersects(candidate.getRect(), placement) && set.add(candidate)) {
          all.add(new ScoredCandidate(candidate));
        }
      }
    }

    // Each alternative rectangle carries its distance as computed by the placement; in the
    // conflict-free band of scoreCandidate that distance lowers the score.
    List alternatives = placement.getAlternatives();
    ScoredCandidate[] scored = new ScoredCandidate[alternatives.size()];
    int scoredIndex = 0;
    Iterator iterator = alternatives.iterator();
    while (iterator.hasNext()) {
      Rect rect = (Rect) iterator.next();
      double distance = placement.distance(rect);
      scored[scoredIndex] = new ScoredCandidate(rect, distance);
      all.add(scored[scoredIndex]);
      scoredIndex++;
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    // The sort runs over the whole pool before any alternative is scored, so scoreCandidate reads
    // the overlap, crossing and bend counts only after this call.
    Sorter.sort(all, new Observer(null));
    ScoredCandidate bestCandidate = null;
    // Starting below every finite score lets the first alternative win over nothing; on equal
    // scores the earlier alternative stays, because the test is strict.
    double bestScore = -Double.MAX_VALUE;
    for (int i = 0; i < scored.length; i++) {
      ScoredCandidate candidate = scored[i];
      double score = scoreCandidate(candidate);
      if (score > bestScore) {
        bestCandidate = candidate;
        bestScore = score;
      }
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    Point center = graph.getCenter(node);
    // With no alternatives, the whole placement rectangle becomes the clamp target.
    if (bestCandidate == null) {
      return this.clampToRect(placement, placement.getAnchor(), center);
    } else {
      return this.clampToRect(bestCandidate.getRect(), placement.getAnchor(), center);
    }
  }

  /**
   * Ranks alternatives in three bands. Any overlap gives a negative score (3 overlaps give -3).
   * Crossings without overlap give 0 to 10 (2 crossings give 8, 12 give 0). Conflict-free
   * alternatives get at least 11: the distance is subtracted and 40 per bend added, so distance 50
   * with no bends gives 950 and with 2 bends 1030. Only bend-free scores are capped at 1000, and a
   * distance of 2000 falls to the floor of 11.
   */
  private static double scoreCandidate(ScoredCandidate candidate) {
    if (ScoredCandidate.getOverlaps(candidate) > 0) {
      return -ScoredCandidate.getOverlaps(candidate);
    } else if (ScoredCandidate.getCrossings(candidate) > 0) {
      return Math.max(0, 10 - ScoredCandidate.getCrossings(candidate));
    } else {
      double baseScore = Math.max(11.0, 1000.0 - ScoredCandidate.getDistance(candidate) + ScoredCandidate.getBends(candidate) * 40);
      return ScoredCandidate.getBends(candidate) == 0 ? Math.min(1000.0, baseScore) : baseScore;
    }
  }

  /**
   * On each axis, keeps the preferred coordinate if it lies within the rectangle's span (edges
   * inclusive); otherwise it clamps point's coordinate into the span. With rect y 0..100,
   * preferred y 150 and point y -20, the result is y 0; preferred y 40 gives 40 whatever point is.
   * When a grid is set, the result is snapped inside rect, and the unsnapped point is kept if no
   * grid line fits.
   */
  private Point clampToRect(Rect rect, Point point, Point preferred) {
    double y;
    clampY: {
      if (rect.y() <= preferred.y() && rect.y() + rect.height() >= preferred.y()) {
        y = preferred.y();
        if (!PlacementConfig.FLAG) {
          break clampY;
        }
      }

      if (point.y() < rect.y()) {
        y = rect.y();
        if (!PlacementConfig.FLAG) {
          break clampY;
        }
      }

      y = point.y() > rect.y() + rect.height() ? rect.y() + rect.height() : point.y();
    }

    double x;
    clampX: {
      if (rect.x() <= preferred.x() && rect.x() + rect.width() >= preferred.x()) {
        x = preferred.x();
        if (!PlacementConfig.FLAG) {
          break clampX;
        }
      }

      if (point.x() < rect.x()) {
        x = rect.x();
        if (!PlacementConfig.FLAG) {
          break clampX;
        }
      }

      x = point.x() > rect.x() + rect.width() ? rect.x() + rect.width() : point.x();
    }

    Point result = new Point(x, y);
    if (this.model.getGrid() != null) {
      Point snapped = this.snapToGrid(result, rect);
      return snapped == null ? result : snapped;
    }
    return result;
  }

  // Accessors used by Placement
  static Point snapOf(LabelPlacer placer, Point point, Rect constraint) {
    return placer.snapToGrid(point, constraint);
  }

  /**
   * On each axis, picks the nearer of the two surrounding grid lines if it lies within the
   * constraint, otherwise the other line, and returns null if neither fits. Ties go to the lower
   * line: spacing 10 and x 15 give 10, while x 17 gives 20 unless the constraint ends before 20,
   * in which case it gives 10. A point already on the grid has equal ceiling and floor and takes
   * the floor test.
   */
  private Point snapToGrid(Point point, Rect constraint) {
    GridConfig grid = this.model.getGrid();
    if (grid == null) {
      return null;
    } else {
      double spacing = grid.getSpacing();
      double ceilX = Math.ceil(point.x() / spacing) * spacing;
      double floorX = Math.floor(point.x() / spacing) * spacing;
      double snappedX;
      snapX: {
        if (Math.abs(ceilX - point.x()) < Math.abs(floorX - point.x()) && (constraint == null || ceilX >= constraint.x() && ceilX <= constraint.x() + constraint.width())) {
          snappedX = ceilX;
          if (!PlacementConfig.FLAG) {
            break snapX;
          }
        }

        if (constraint == null || floorX >= constraint.x() && floorX <= constraint.x() + constraint.width()) {
          snappedX = floorX;
          if (!PlacementConfig.FLAG) {
            break snapX;
          }
        }

        // Reached only with a non-null constraint, because a null constraint already succeeds in
        // the floor test above.
        if (ceilX >= constraint.x() && ceilX <= constraint.x() + constraint.width()) {
          snappedX = ceilX;
          if (!PlacementConfig.FLAG) {
            break snapX;
          }
        }

        return null;
      }

      double ceilY = Math.ceil(point.y() / spacing) * spacing;
      double floorY = Math.floor(point.y() / spacing) * spacing;
      double snappedY;
      snapY: {
        if (Math.abs(ceilY - point.y()) < Math.abs(floorY - point.y()) && (constraint == null || ceilY >= constraint.y() && ceilY <= constraint.y() + constraint.height())) {
          snappedY = ceilY;
          if (!PlacementConfig.FLAG) {
            break snapY;
          }
        }

        if (constraint == null || floorY >= constraint.y() && floorY <= constraint.y() + constraint.height()) {
          snappedY = floorY;
          if (!PlacementConfig.FLAG) {
            break snapY;
          }
        }

        if (ceilY >= constraint.y() && ceilY <= constraint.y() + constraint.height()) {
          snappedY = ceilY;
          if (!PlacementConfig.FLAG) {
            break snapY;
          }
        }

        return null;
      }

      return new Point(snappedX, snappedY);
    }
  }

  /**
   * Averages edge end points into an anchor. Without snapToBorder, the first edge's end at the
   * label node (port or centre, path ignored) is averaged with each edge's end at the opposite
   * node. With snapToBorder, the label node's end is left out of the sum, and a border point is
   * added afterwards with one extra weight.
   */
  private Point computeAnchor(Label label, Graph graph, LabelSideInfo sideInfo, boolean snapToBorder) {
    NodeRef node = label.node();
    EdgeList edges = label.edges();
    double sumX = 0.0;
    double sumY = 0.0;
    int count = 0;
    if (!snapToBorder) {
      Point first = endPoint(node, edges.firstEdge(), graph, sideInfo, true);
      sumX += first.x();
      sumY += first.y();
      count++;
    }

    EdgeCursor cursor = edges.cursor();
    while (cursor.ok()) {
      Edge edge = cursor.edge();
      // The far end comes from the edge path when that path has points, so the path's end point is
      // used rather than the node centre.
      Point end = endPoint(edge.opposite(node), edge, graph, sideInfo, false);
      sumX += end.x();
      sumY += end.y();
      count++;
      cursor.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    Point average = new Point(sumX / count, sumY / count);
    if (snapToBorder) {
      // portPoint may write a strong port position into the graph as a side effect.
      Point port = portPoint(node, edges.firstEdge(), graph, sideInfo, average);
      if (port == null) {
        Rect bounds = graph.getBounds(node);
        if (bounds.contains(average)) {
          // Move the average onto the nearest border of the node
          Point vertical = average.y() - bounds.y() < bounds.height() * 0.5 ? new Point(average.x(), bounds.y())
              : new Point(average.x(), bounds.y() + bounds.height());
          Point horizontal = average.x() - bounds.x() < bounds.width() * 0.5 ? new Point(bounds.x(), average.y())
              : new Point(bounds.x() + bounds.width(), average.y());
          port = Point.distance(average, vertical) < Point.distance(average, horizontal) ? vertical : horizontal;
        } else {
          // Outside the bounds, the average is clamped with the node centre preferred, so a centre
          // lying inside the bounds wins on both axes.
          port = this.clampToRect(bounds, average, graph.getCenter(node));
        }
      }

      // The border point counts as one more end: ends (0,0) and (10,0) with port (20,0) give
      // (30/3, 0) = (10,0).
      count++;
      return new Point((sumX + port.x()) / count, (sumY + port.y()) / count);
    }

    return average;
  }

  /**
   * Returns the side of the first edge whose end at the label node has a determined side, or 255
   * if none does, including when the label has no edges.
   */
  private static int findSide(Label label, LabelSideInfo sideInfo) {
    EdgeCursor cursor = label.edges().cursor();
    while (cursor.ok()) {
      Edge edge = cursor.edge();
      int side = edgeSide(edge, edge.source() == label.node(), sideInfo);
      if (side != 255) {
        return side;
      }
      cursor.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }
    return 255;
  }

  // Returns the common side of the edge end, or 255 if it is not determined
  private static int edgeSide(Edge edge, boolean atSource, LabelSideInfo sideInfo) {
    PortConstraint constraint = sideInfo.getPortConstraint(edge, atSource);
    if (constraint != null) {
      return constraint.getSide();
    }

    // Without a constraint, the candidates must all share one side; mixed sides, a null collection
    // or an empty one give 255.
    Collection candidates = sideInfo.getPortCandidates(edge, atSource);
    if (candidates == null) {
      return 255;
    }

    int side = 255;
    Iterator iterator = candidates.iterator();
    while (iterator.hasNext()) {
      int candidateSide = ((PortCandidate) iterator.next()).getSide();
      if (side == 255) {
        side = candidateSide;
      } else if (side != candidateSide) {
        return 255;
      }
    }
    return side;
  }

  /**
   * Shrinks the node bounds by the insets stored under GroupingKeys.INSETS: bounds (0,0,100,80)
   * with left 10, top 20, right 10 and bottom 5 give (10,20,80,55). Without a provider or an
   * entry, the plain bounds are returned.
   */
  private static Rect getNodeBounds(Graph graph, NodeRef node) {
    Rect bounds = graph.getBounds(node);
    DataProvider insetsMap = graph.getDataProvider(GroupingKeys.INSETS);
    Margins insets = insetsMap == null ? null : (Margins) insetsMap.get(node);
    if (insets == null) {
      return bounds;
    }
    return new Rect(bounds.x() + insets.left, bounds.y() + insets.top,
        bounds.width() - insets.left - insets.right, bounds.height() - insets.top - insets.bottom);
  }

  /**
   * A node that can slide gets a placement inside its inset bounds, with an anchor on its border.
   * Otherwise the area is the node's extended bounds grown by the clearance plus 30 on every side.
   * That area is widened to reach the anchor for non-source labels, cut to one half-plane when the
   * ends share a side, and clipped to an intersecting parent.
   */
  private Placement buildLayout(Label label, Graph graph, LabelSideInfo sideInfo, double minClearance) {
    NodeRef node = label.node();
    Rect nodeBounds = graph.getBounds(node);
    Placement placement;
    if (canSlide(label, sideInfo, graph)) {
      Point anchor = computeAnchor(label, graph, sideInfo, true);
      placement = new Placement(this, getNodeBounds(graph, node), anchor, nodeBounds);
    } else {
      Point anchor = computeAnchor(label, graph, sideInfo, false);
      Rect extended = BoundsFactory.boundsOf(graph, node);
      // computeClearance can shrink the gap down to the nearest edge end, while minClearance keeps
      // a lower bound on it.
      double clearance = Math.max(minClearance, computeClearance(label, graph, sideInfo));
      double left = extended.x() - clearance - 30.0;
      double right = extended.x() + extended.width() + clearance + 30.0;
      double top = extended.y() - clearance - 30.0;
      double bottom = extended.y() + extended.height() + clearance + 30.0;
      // Only non-source labels stretch the area to include the anchor.
      if (!label.isSource()) {
        left = Math.min(left, anchor.x());
        right = Math.max(right, anchor.x());
        top = Math.min(top, anchor.y());
        bottom = Math.max(bottom, anchor.y());
      }

      // Sides: 1 north, 2 south, 4 east, 8 west
      int side = findSide(label, sideInfo);
      // A shared side keeps only the region beyond that side of the node: north sets the bottom to
      // the node's top, so the area lies above the node.
      if (side == 1) {
        bottom = extended.y();
      } else if (side == 2) {
        top = extended.y() + extended.height();
      } else if (side == 8) {
        right = extended.x();
      } else if (side == 4) {
        left = extended.x() + extended.width();
      }

      // getParent returns null for fixed nodes, so labels of nodes passed to placeNode are not
      // clipped to a parent.
      NodeRef parent = getParent(node);
      if (parent != null) {
        Rect parentBounds = getNodeBounds(graph, parent);
        // Clips only when the parent's inset bounds actually meet the node; otherwise the area
        // stays unclipped.
        if (Rect.intersects(parentBounds, nodeBounds)) {
          left = Math.max(left, parentBounds.x());
          top = Math.max(top, parentBounds.y());
          right = Math.min(right, parentBounds.x() + parentBounds.width());
          bottom = Math.min(bottom, parentBounds.y() + parentBounds.height());
        }
      }

      Point center = graph.getCenter(node);
      // Distance from the centre to the bounds' corner. For a 60 by 80 node centred in its bounds
      // this is 50, and with clearance 30 the adjustment gets 80.
      double distance = Point.distance(center, nodeBounds.getLocation());
      Adjustment normalized = new Adjustment(anchor, center);
      normalized.normalize();
      normalized.setExtra(distance + clearance);
      Point result = Adjustment.apply(center, normalized);
      // The area is given as left, top, width and height, and the adjusted point, not the raw
      // anchor, is passed here.
      placement = new Placement(this, left, top, right - left, bottom - top, result, nodeBounds);
    }

    return placement;
  }

  /**
   * Fixed nodes report no parent, which also stops the walk in ancestorsOf right after a fixed
   * node.
   */
  private NodeRef getParent(NodeRef node) {
    return this.fixedNodes.getBool(node) ? null : this.graph.parentOf(node);
  }

  /**
   * Fixed nodes never count as free, so canSlide rejects them and computeClearance skips its short
   * path for them.
   */
  private boolean isFree(NodeRef node) {
    return this.fixedNodes.getBool(node) ? false : this.graph.isLeaf(node);
  }

  /**
   * Fixed nodes report no children; a fresh empty list is returned, so canSlide can copy it like
   * any other.
   */
  private NodeList getChildren(NodeRef node) {
    return this.fixedNodes.getBool(node) ? new NodeList() : this.graph.childrenOf(node);
  }

  /**
   * With ignorePath false, the path's first point is used when the node is the edge's source and
   * its last point otherwise. A missing or empty path, or ignorePath true, falls back to the port
   * point and then to the node centre.
   */
  private static Point endPoint(NodeRef node, Edge edge, Graph graph, LabelSideInfo sideInfo, boolean ignorePath) {
    Point center = graph.getCenter(node);
    if (!ignorePath) {
      List points = sideInfo.getEdgeInfo(edge).getPoints();
      if (points != null && !points.isEmpty()) {
        if (edge.source() == node) {
          return (Point) points.get(0);
        }
        return (Point) points.get(points.size() - 1);
      }
    }

    Point port = portPoint(node, edge, graph, sideInfo, center);
    return port == null ? center : port;
  }

  /**
   * Finds where the edge meets this node. A null or any constraint is replaced by the cheapest
   * port candidate's constraint, taking the earliest on equal cost; null comes back if there are
   * no candidates or that constraint is also any. Strong constraints give the absolute end point
   * read from the graph. Side constraints put the point on the matching border at reference's
   * other coordinate, and east is the default for any other side.
   */
  private static Point portPoint(NodeRef node, Edge edge, Graph graph, LabelSideInfo sideInfo, Point reference) {
    boolean atSource = edge.source() == node;
    PortConstraint constraint = sideInfo.getPortConstraint(edge, atSource);
    if (constraint == null || constraint.isAny()) {
      Collection candidates = sideInfo.getPortCandidates(edge, atSource);
      if (candidates == null || candidates.size() == 0) {
        return null;
      }

      // Take the cheapest port candidate
      PortCandidate best = null;
      Iterator iterator = candidates.iterator();
      while (iterator.hasNext()) {
        PortCandidate candidate = (PortCandidate) iterator.next();
        if (best == null || best.getCost() > candidate.getCost()) {
          best = candidate;
        }
      }

      constraint = best.getConstraint();
      if (constraint.isAny()) {
        return null;
      }

      // A strong candidate writes its position (an offset from the node centre) into the graph as
      // the edge end, so the read-back below returns it.
      if (constraint.isStrong()) {
        if (atSource) {
          graph.setSourcePoint(edge, new Point(graph.getCenter(node).x() + best.getX(), graph.getCenter(node).y() + best.getY()));
        } else {
          graph.setTargetPoint(edge, new Point(graph.getCenter(node).x() + best.getX(), graph.getCenter(node).y() + best.getY()));
        }
      }
    }

    // For a strong constraint, the graph's stored end is the answer, whether it was already there
    // or was just written above.
    if (constraint.isStrong()) {
      return atSource ? graph.getSourcePointAbs(edge) : graph.getTargetPointAbs(edge);
    }

    Rect bounds = graph.getBounds(node);
    if (constraint.isNorth()) {
      return new Point(reference.x(), bounds.y());
    }
    if (constraint.isSouth()) {
      return new Point(reference.x(), bounds.y() + bounds.height());
    }
    if (constraint.isWest()) {
      return new Point(bounds.x(), reference.y());
    }
    return new Point(bounds.x() + bounds.width(), reference.y());
  }

  /**
   * A free node gets 5 for a source label and 30 otherwise. Any other node starts from 5 or 50 and
   * takes the smallest gap to each edge: the path end at this node if the edge has points, the
   * opposite node's bounds if not. A path end 12 units right of the node gives 12.
   */
  private double computeClearance(Label label, Graph graph, LabelSideInfo sideInfo) {
    NodeRef node = label.node();
    if (isFree(node)) {
      return label.isSource() ? 5.0 : 30.0;
    }

    double clearance = label.isSource() ? 5.0 : 50.0;
    Rect bounds = graph.getBounds(node);
    EdgeCursor cursor = label.edges().cursor();
    while (cursor.ok()) {
      Edge edge = cursor.edge();
      List points = sideInfo.getEdgeInfo(edge).getPoints();
      if (points != null && !points.isEmpty()) {
        Point end;
        if (edge.source() == node) {
          end = (Point) points.get(0);
        } else {
          end = (Point) points.get(points.size() - 1);
        }
        clearance = Math.min(clearance, pointDistance(bounds, end));
      } else {
        clearance = Math.min(clearance, rectDistance(bounds, graph.getBounds(edge.opposite(node))));
      }
      cursor.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }
    return clearance;
  }

  /**
   * Gap between two rectangles, taken as the larger of the horizontal and vertical gaps, each 0
   * when the spans overlap. (0,0,10,10) and (15,20,5,5) give dx 5 and dy 10, so the result is 10.
   */
  private static double rectDistance(Rect first, Rect second) {
    double left = first.x();
    double top = first.y();
    double right = first.x() + first.width();
    double bottom = first.y() + first.height();
    double otherLeft = second.x();
    double otherTop = second.y();
    double otherRight = second.x() + second.width();
    double otherBottom = second.y() + second.height();
    double dx = 0.0;
    if (right < otherLeft) {
      dx += Math.abs(otherLeft - right);
    } else if (left > otherRight) {
      dx += Math.abs(otherRight - left);
    }

    double dy = 0.0;
    if (bottom < otherTop) {
      dy += Math.abs(otherTop - bottom);
    } else if (top > otherBottom) {
      dy += Math.abs(otherBottom - top);
    }
    return Math.max(dx, dy);
  }

  /**
   * Same measure for a point: 0 inside the rectangle, otherwise the larger axis gap. Rect
   * (0,0,10,10) and point (13,4) give 3.
   */
  private static double pointDistance(Rect rect, Point point) {
    double dx = 0.0;
    if (rect.x() > point.x()) {
      dx = rect.x() - point.x();
    } else if (rect.x() + rect.width() < point.x()) {
      dx = point.x() - rect.x() - rect.width();
    }

    double dy = 0.0;
    if (rect.y() > point.y()) {
      dy = rect.y() - point.y();
    } else if (rect.y() + rect.height() < point.y()) {
      dy = point.y() - rect.y() - rect.height();
    }
    return Math.max(dx, dy);
  }

  /**
   * Edges are inclusive, so rectangles that only touch count as overlapping: x spans 0..10 and
   * 10..20 overlap.
   */
  private static boolean overlaps(Rect first, Rect second) {
    if (!(first.y() > second.y() + second.height()) && !(first.y() + first.height() < second.y())
        && !(first.x() > second.x() + second.width()) && !(first.x() + first.width() < second.x())) {
      return true;
    }
    return false;
  }

  /**
   * Expands by amount on every side, so width and height grow by twice amount: (0,0,10,10) grown
   * by 1 becomes (-1,-1,12,12).
   */
  private static Rect grow(Rect rect, double amount) {
    Point location = rect.getLocation();
    return new Rect(location.x() - amount, location.y() - amount, rect.width() + 2.0 * amount, rect.height() + 2.0 * amount);
  }

  /**
   * Builds the obstacle entries for chooseBestPosition. A non-sliding label adds three nested
   * boxes for its own node, and each other node whose extended bounds overlap area adds three
   * boxes as well. The node's ancestors are excluded. Each non-ignored edge adds padded boxes
   * around its obstacle segments and, when the model avoids labels, the bounds of its labels.
   */
  private List collectCandidates(Label label, Graph graph, LabelSideInfo sideInfo, double minClearance, Rect area) {
    NodeRef node = label.node();
    List candidates = new ArrayList();
    if (!canSlide(label, sideInfo, graph)) {
      Rect extended = BoundsFactory.boundsOf(graph, node);
      double clearance = Math.max(minClearance, computeClearance(label, graph, sideInfo));
      Rect outer = new Rect(extended.x() - clearance, extended.y() - clearance,
          extended.width() + 2.0 * clearance, extended.height() + 2.0 * clearance);
      candidates.add(new ScoredCandidate(grow(graph.getBounds(node), 1.0), true));
      candidates.add(new ScoredCandidate(extended, false));
      candidates.add(new ScoredCandidate(outer, false));
    }

    // The ancestor walk stops right after the first fixed ancestor, so nodes above it are not
    // excluded and may become obstacles.
    Set ancestors = ancestorsOf(node);
    NodeIterator nodes = graph.nodes();
    while (nodes.ok()) {
      NodeRef other = nodes.node();
      if (other != node && !ancestors.contains(other)) {
        Rect otherBounds = BoundsFactory.boundsOf(graph, other);
        if (overlaps(otherBounds, area)) {
          candidates.add(new ScoredCandidate(grow(graph.getBounds(other), 1.0), true));
          candidates.add(new ScoredCandidate(otherBounds, false));
          candidates.add(new ScoredCandidate(grow(otherBounds, 10.0), false));
        }
      }
      nodes.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    EdgeCursor edges = graph.edges();
    while (edges.ok()) {
      Edge edge = edges.edge();
      if (!sideInfo.isIgnored(edge)) {
        SegmentCursor segments = graph.getPath(edge).segments();
        while (segments.ok()) {
          LineSegment segment = segments.segment();
          if (LabelModel.isObstacle(segment)) {
            Point start = segment.start();
            Point end = segment.end();
            double minX = Math.min(start.x(), end.x());
            double maxX = Math.max(start.x(), end.x());
            double minY = Math.min(start.y(), end.y());
            double maxY = Math.max(start.y(), end.y());
            // The segment's bounding box is padded by 1 on each side, so horizontal and vertical
            // segments still get area: (0,5) to (20,5) gives (-1,4,22,2).
            candidates.add(new ScoredCandidate(new Rect(minX - 1.0, minY - 1.0, maxX - minX + 2.0, maxY - minY + 2.0),
                false));
          }
          segments.next();
        }

        if (this.model.avoidsEdgeLabels() || this.model.avoidsLabels()) {
          LabelLayout[] labelLayouts = graph.getEdgeLabelLayouts(edge);
          if (labelLayouts != null) {
            EdgeLayout edgeLayout = graph.getEdgeLayout(edge);
            NodeLayout sourceLayout = graph.getNodeLayout(edge.source());
            NodeLayout targetLayout = graph.getNodeLayout(edge.target());
            for (int i = 0; i < labelLayouts.length; i++) {
              Rect labelBounds = EdgeLabelGeometry.getLabelBounds(labelLayouts[i], edgeLayout, sourceLayout, targetLayout, 1.0);
              candidates.add(new ScoredCandidate(labelBounds, true));
            }
          }
        }
      }
      edges.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }
    return candidates;
  }

  /**
   * True only in a grouped graph, for a node that isFree accepts, when every label edge leads to a
   * node inside it and every edge's info reports fixed. A fixed other node counts as inside when
   * its bounds are contained in this node's bounds; any other node counts as inside by being a
   * child. A label with no edges passes once the first two checks hold.
   */
  private boolean canSlide(Label label, LabelSideInfo sideInfo, Graph graph) {
    if (!LayoutGraph.isGrouped(graph)) {
      return false;
    }

    NodeRef node = label.node();
    if (!isFree(node)) {
      return false;
    }

    // Children are copied into a set for the membership test on each edge.
    Set children = new HashSet(getChildren(node));
    EdgeCursor cursor = label.edges().cursor();
    while (cursor.ok()) {
      Edge edge = cursor.edge();
      NodeRef other = edge.opposite(node);
      boolean fixed = this.fixedNodes.getBool(other);
      if (PlacementConfig.FLAG) {
        return fixed;
      }

      boolean outside;
      if (fixed) {
        outside = !graph.getBounds(node).containsRect(graph.getBounds(other));
      } else {
        outside = !children.contains(other);
      }

      if (outside || !sideInfo.getEdgeInfo(edge).isFixed()) {
        return false;
      }
      cursor.next();
      if (PlacementConfig.FLAG) {
        break;
      }
    }
    return true;
  }

  /**
   * Collects parents upward through getParent; the set is empty for a fixed node or a top-level
   * one.
   */
  private Set ancestorsOf(NodeRef node) {
    Set result = new HashSet();

    NodeRef parent;
    for(parent = this.getParent(node); parent != null; parent = this.getParent(parent)) {
      if (PlacementConfig.FLAG) {
        return result;
      }
      result.add(parent);
      if (PlacementConfig.FLAG) {
        break;
      }
    }

    return result;
  }

  /**
   * These static accessors give Placement the model and the clamping logic without exposing the
   * fields.
   */
  static LabelModel getModel(LabelPlacer placer) {
    return placer.model;
  }

  static Point clampOf(LabelPlacer placer, Rect rect, Point point, Point preferred) {
    return placer.clampToRect(rect, point, preferred);
  }
}

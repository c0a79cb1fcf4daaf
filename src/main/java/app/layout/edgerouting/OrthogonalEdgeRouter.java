/*
 * Lets an edge be routed anew on some of its segments only. buildRouteSegments cuts each such edge
 * into piece edges joined by dummy nodes, at every switch between kept and selected segments. It
 * stores points on kept pieces, enables routing on the others with ports that meet the kept
 * pieces, moves kept labels or markers onto pieces and hides the original. unshiftEdgeLabels then
 * takes back a length increase, and finalizeEdgeRoutes joins piece points into the original,
 * places its labels and removes dummy nodes; both take the returned list. routeEdges detaches
 * segments of grouped edges; restoreEdges reattaches them.
 */
package app.layout.edgerouting;

import app.geom.Geometry;
import app.geom.LabelBox;
import app.geom.LineSegment;
import app.geom.Path;
import app.geom.Point;
import app.geom.SegmentCursor;
import app.base.Sequence;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.ListCell;
import app.base.NodeRef;
import app.base.NodeIterator;
import app.layout.Direction;
import app.layout.EdgeMarker;
import app.layout.EdgeUtil;
import app.layout.Graph;
import app.layout.LabelFactory;
import app.layout.LabelLayout;
import app.layout.MarkerKeys;
import app.layout.NodeLayout;
import app.layout.PortCandidate;
import app.layout.router.RouteDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The only instance state is savedEdges, which routeEdges fills and restoreEdges reads. Every
 * splitting helper is static and keeps its state in the EdgeRecord list handed between them.
 */
class OrthogonalEdgeRouter extends BaseRouter {
    private static final int DEFAULT_GAP = 5;
    /**
     * Added to both the source and the target length of each routed style-1 piece in
     * buildRouteSegments, and subtracted again in unshiftEdgeLabels. Both use this one constant,
     * so the lengths return to their old values.
     */
    private static final double LABEL_SHIFT = 5.0;
    /**
     * How far a port offset may lie beyond a side of the node box, on either axis, and still count
     * as on that side. For a width of 40, an x offset of 20.4 passes and 20.6 is rejected.
     */
    private static final double TOLERANCE = 0.51;
    /**
     * Ten to the sixth, so roundCoordinate keeps six decimal places: 1.23456789 becomes 1.234568.
     */
    private static final double ROUNDING_SCALE = Math.pow(10.0, 6.0);
    /**
     * Segment lists taken off edges by routeEdges, each with its owning edge appended as the last
     * element. It is null when nothing was taken off. restoreEdges removes that last element to
     * learn which edge a list belongs to.
     */
    private ArrayList savedEdges;

    /**
     * Acts only when the current edge is not its own representative. Every edge with the same
     * representative and routing disabled then has its stored segments detached and its route-map
     * entry cleared, and its list goes into savedEdges. savedEdges is reset first, so a call that
     * takes nothing off leaves restoreEdges nothing to do.
     */
    @Override
    protected void routeEdges(EdgeChange context) {
        Edge primaryEdge = context.getEdge();
        RoutingMap routingData = this.getLayoutContext().getRoutingData();
        Object representative = routingData.getRepresentative(primaryEdge);
        this.savedEdges = null;
        if (representative != primaryEdge) {
            this.savedEdges = new ArrayList();
            Graph graph = this.getLayoutContext().getGraph();
            DataMap routeMap = (DataMap) graph.getDataProvider(RouteOptions.ROUTE_KEY);
            EdgeCursor edgeCursor = graph.edges();
            while (edgeCursor.ok()) {
                Edge candidate = edgeCursor.edge();
                // Edges in the group that still have routing enabled are left alone, and so are
                // edges without a route-map entry.
                if (routingData.getRepresentative(candidate) == representative && !routingData.isRoutingEnabled(candidate)) {
                    ArrayList segments = (ArrayList) routeMap.get(candidate);
                    if (segments != null) {
                        for (int i = 0; i < segments.size(); ++i) {
                            Segment segment = (Segment) segments.get(i);
                            segment.detach();
                        }
                        routeMap.set(candidate, null);
                        // Appending the edge after the segments lets restoreEdges find the owner.
                        // The list now holds Segment objects followed by one Edge.
                        segments.add(candidate);
                        this.savedEdges.add(segments);
                    }
                }
                edgeCursor.next();
            }
        }
    }

    /**
     * Undoes routeEdges. For each saved list it pops the edge off the end, reattaches the segments
     * and puts the list back as that edge's route-map entry. Each list is changed in place, so
     * this should run once per routeEdges call.
     */
    @Override
    protected void restoreEdges(EdgeChange context) {
        if (this.savedEdges != null) {
            DataMap routeMap = (DataMap) context.getLayoutContext().getGraph().getDataProvider(RouteOptions.ROUTE_KEY);
            for (ArrayList segments : (ArrayList<ArrayList>) this.savedEdges) {
                Object primaryEdge = segments.remove(segments.size() - 1);
                for (int i = 0; i < segments.size(); ++i) {
                    Segment segment = (Segment) segments.get(i);
                    segment.attach();
                }
                routeMap.set(primaryEdge, segments);
            }
        }
    }

    // Splits each routed edge of which only some segments are to be rerouted into a chain of dummy edges,
    // one per run of segments that are handled alike.
    static ArrayList buildRouteSegments(Graph graph, RouteOptions routeOptions, RoutingMap routingData, EdgeMap markerPartialRouteDataMap) {
        ArrayList<EdgeRecord> splitEdges = new ArrayList<EdgeRecord>();
        EdgeList edges = new EdgeList(graph.edges());
        EdgeCursor edgeCursor = edges.edges();
        while (edgeCursor.ok()) {
            Edge originalEdge = edgeCursor.edge();
            // Only edges that have routing enabled and a non-empty reroute list are considered.
            // All other edges stay as they are.
            if (routingData.isRoutingEnabled(originalEdge)) {
                RouteInfo routeInfo = routeOptions.getRouteInfo(originalEdge);
                ArrayList segmentsToReroute = routeInfo != null ? routeInfo.getSegmentsToReroute() : null;
                if (segmentsToReroute != null && !segmentsToReroute.isEmpty()) {
                    Path pathFigure = graph.getPath(originalEdge);
                    // Stays 1 while no listed index falls inside the path. Indices outside
                    // 0..segmentCount-1 are ignored, so a list holding only such indices leaves
                    // the edge untouched.
                    int noneSelected = 1;
                    // segmentAdjusted[i] is true when segment i is to be routed anew.
                    boolean[] segmentAdjusted = new boolean[pathFigure.getSegmentCount()];
                    Iterator iterator = segmentsToReroute.iterator();
                    while (iterator.hasNext()) {
                        int segmentIndex = (Integer) iterator.next();
                        if (segmentIndex >= 0 && segmentIndex < pathFigure.getSegmentCount()) {
                            segmentAdjusted[segmentIndex] = true;
                            noneSelected = 0;
                        }
                    }
                    if (noneSelected == 0) {
                        // When every segment is selected, the edge is not split and is routed
                        // whole. Each end with a direction set gets stub ports, but only if it has
                        // no port candidates or constraint.
                        if (OrthogonalEdgeRouter.allTrue(segmentAdjusted)) {
                            if (routeInfo.getDirection(0) != null) {
                                OrthogonalEdgeRouter.copyPortRoutes(graph, routingData, originalEdge, originalEdge, routingData.getEdgeData(originalEdge), true);
                            }
                            if (routeInfo.getDirection(segmentAdjusted.length - 1) != null) {
                                OrthogonalEdgeRouter.copyPortRoutes(graph, routingData, originalEdge, originalEdge, routingData.getEdgeData(originalEdge), false);
                            }
                        } else {
                            // From here the path has at least two segments, because at least one
                            // is selected and at least one is not. So at least one switch is
                            // found, and the last-segment branch below always closes the chain.
                            EdgeRecord record = new EdgeRecord(originalEdge);
                            splitEdges.add(record);
                            NodeRef previousNode = originalEdge.source();
                            int previousSegmentIndex = 0;
                            int startIndex = 0;
                            SegmentCursor segmentCursor = pathFigure.segments();
                            while (segmentCursor.ok()) {
                                LineSegment segment = segmentCursor.segment();
                                // Segment 0 only opens the first run. Example with flags F,T,T,F:
                                // at index 1, node n1 is made at the start of segment 1 and a kept
                                // piece source->n1 covers segment 0. At index 3, node n2 and a
                                // routed piece n1->n2 covering segments 1..2 are made. At the last
                                // index, a kept piece n2->target covers segment 3.
                                if (startIndex != 0) {
                                    boolean previousSegmentValid = segmentAdjusted[startIndex - 1];
                                    boolean currentSegmentValid = segmentAdjusted[startIndex];
                                    // A change of flag ends the run
                                    // previousSegmentIndex..startIndex-1. Its piece runs from
                                    // previousNode to a new dummy node at the start of the current
                                    // segment.
                                    if (currentSegmentValid != previousSegmentValid) {
                                        NodeRef newNode = routingData.createNode(segment.getStart());
                                        record.dummyNodes.add(newNode);
                                        Edge copy = routingData.createEdge(previousNode, newNode);
                                        record.ends.add(new EdgeEnd(copy, previousSegmentIndex, startIndex - 1));
                                        routingData.setOriginalEdge(copy, originalEdge);
                                        EdgeBendData copyData2 = routingData.getEdgeData(originalEdge).copy();
                                        // Only the first piece starts at the original source. It
                                        // keeps the original source point, source length and port
                                        // routes, while pieces starting at a dummy node get a
                                        // source length of 0.
                                        if (originalEdge.source() == copy.source()) {
                                            graph.setSourcePoint(copy, pathFigure.getStart());
                                            OrthogonalEdgeRouter.copyPortRoutes(graph, routingData, originalEdge, copy, copyData2, true);
                                        } else {
                                            copyData2.setSourceLength(0.0);
                                        }
                                        // This piece always ends at a dummy node, so its target
                                        // length is 0 and its route points are cleared.
                                        copyData2.setTargetLength(0.0);
                                        copyData2.setRoutePoints(null);
                                        routingData.setEdgeData(copy, copyData2);
                                        // The current segment opens a new run, so the run that
                                        // just ended has the opposite flag. If the current segment
                                        // is selected, the ended run is kept.
                                        if (currentSegmentValid) {
                                            // the finished run keeps its current points
                                            routingData.setRoutingEnabled(copy, false);
                                            OrthogonalEdgeRouter.storeSegmentPoints(graph, copy, pathFigure, previousSegmentIndex, startIndex);
                                        } else {
                                            routingData.setRoutingEnabled(copy, true);
                                        }
                                        // The next run starts at the current segment and at the
                                        // new dummy node.
                                        previousSegmentIndex = startIndex;
                                        previousNode = newNode;
                                    }
                                    // The last segment always closes the final run, whether or not
                                    // a switch was found at this index. The closing piece runs
                                    // from previousNode to the original target.
                                    if (startIndex == pathFigure.getSegmentCount() - 1) {
                                        Edge curEnd = routingData.createEdge(previousNode, originalEdge.target());
                                        routingData.setOriginalEdge(curEnd, originalEdge);
                                        graph.setTargetPoint(curEnd, pathFigure.getEnd());
                                        // Unlike in the branch above, currentSegmentValid is here
                                        // the flag of the final run itself. A kept final run
                                        // stores points up to startIndex+1, so the end point of
                                        // the last segment is included.
                                        if (currentSegmentValid) {
                                            routingData.setRoutingEnabled(curEnd, true);
                                        } else {
                                            routingData.setRoutingEnabled(curEnd, false);
                                            OrthogonalEdgeRouter.storeSegmentPoints(graph, curEnd, pathFigure, previousSegmentIndex, startIndex + 1);
                                        }
                                        EdgeBendData copyData = routingData.getEdgeData(originalEdge).copy();
                                        if (originalEdge.source() == curEnd.source()) {
                                            graph.setSourcePoint(curEnd, pathFigure.getStart());
                                            OrthogonalEdgeRouter.copyPortRoutes(graph, routingData, originalEdge, curEnd, copyData, true);
                                        } else {
                                            copyData.setSourceLength(0.0);
                                        }
                                        // The final piece ends at the original target, so it
                                        // always takes the original's target-side port routes.
                                        OrthogonalEdgeRouter.copyPortRoutes(graph, routingData, originalEdge, curEnd, copyData, false);
                                        copyData.setRoutePoints(null);
                                        routingData.setEdgeData(curEnd, copyData);
                                        // record.ends lists the pieces in path order. The boundary
                                        // handling below and finalizeEdgeRoutes both walk it in
                                        // that order.
                                        record.ends.add(new EdgeEnd(curEnd, previousSegmentIndex, startIndex));
                                    }
                                }
                                segmentCursor.next();
                                ++startIndex;
                            }
                        }
                    }
                }
            }
            edgeCursor.next();
        }
        // No edge was split, so nothing is hidden and no marker provider is installed.
        if (splitEdges.isEmpty()) {
            return splitEdges;
        }
        LabelFactory labelFactory = null;
        // Read before the replacement below, so markerProvider keeps pointing at the markers that
        // were registered earlier.
        DataProvider markerProvider = graph.getDataProvider(MarkerKeys.EDGE_MARKERS);
        // With markers in use, the EDGE_MARKERS provider is replaced by one built from
        // markerPartialRouteDataMap and the previous provider. assignMarkerRoutes fills that map
        // with markers that sit on routed pieces.
        if (routeOptions.useMarkers) {
            graph.addDataProvider(MarkerKeys.EDGE_MARKERS, new MarkerDataProvider(markerPartialRouteDataMap, markerProvider));
        }
        for (EdgeRecord record : splitEdges) {
            if (routeOptions.isMarkerPlacementEnabled() || routeOptions.isLabelPlacementEnabled()) {
                RouteInfo mainRouteData = routeOptions.getRouteInfo(record.edge);
                if (routeOptions.useMarkers) {
                    // Records whose edge has no marker array, or an empty one, get nothing moved.
                    if (markerProvider != null && markerProvider.get(record.edge) != null) {
                        EdgeMarker[] markers = (EdgeMarker[]) markerProvider.get(record.edge);
                        if (markers.length > 0) {
                            // The label factory is created once, on first need, and shared by all
                            // records.
                            if (labelFactory == null) {
                                labelFactory = EdgeUtil.createLabelFactory(graph);
                            }
                            OrthogonalEdgeRouter.assignMarkerRoutes(graph, routingData, labelFactory, markerPartialRouteDataMap, record, markers, mainRouteData);
                        }
                    }
                } else if (routeOptions.isLabelPlacementEnabled()) {
                    LabelLayout[] labels = graph.getEdgeLabels(record.edge);
                    if (labels != null && labels.length > 0) {
                        if (labelFactory == null) {
                            labelFactory = EdgeUtil.createLabelFactory(graph);
                        }
                        OrthogonalEdgeRouter.copyKeptLabels(graph, mainRouteData, labelFactory, record, labels);
                    }
                }
            }
            // The original edge is hidden while its pieces stand in for it; finalizeEdgeRoutes
            // unhides it.
            graph.hideEdge(record.edge);
            EdgeEnd previousEdgeEnd = null;
            for (int i = 0; i < record.ends.size(); ++i) {
                EdgeEnd edgeEnd = (EdgeEnd) record.ends.get(i);
                Edge edge = edgeEnd.edge;
                RouteInfo routeInfo = routeOptions.getRouteInfo(record.edge);
                // At each boundary between a kept and a routed piece, the routed piece gets port
                // candidates on its end at the shared dummy node. These are built from the kept
                // piece's adjacent segment, so the new route meets the kept one.
                if (previousEdgeEnd != null) {
                    // Kept then routed: the ports go on the routed piece's source side. They are
                    // built from the kept piece's last segment and from the direction given for
                    // the routed piece's first segment, with end false.
                    if (!routingData.isRoutingEnabled(previousEdgeEnd.edge) && routingData.isRoutingEnabled(edge)) {
                        Path path = graph.getPath(previousEdgeEnd.edge);
                        LineSegment lastSegment = path.getSegment(path.getSegmentCount() - 1);
                        Direction anchor = routeInfo.getDirection(edgeEnd.firstSegment);
                        ArrayList anchorPorts;
                        if (anchor != null) {
                            double minimumDistance = routingData.getEdgeData(edge).getSettings().getMinimumDistance();
                            anchorPorts = OrthogonalEdgeRouter.createAnchorPoints(anchor, lastSegment, false, minimumDistance);
                        } else {
                            anchorPorts = OrthogonalEdgeRouter.createPortStubs(lastSegment, false, routingData.getEdgeData(edge));
                        }
                        routingData.setPortInfo(edge, anchorPorts, true);
                    } else if (routingData.isRoutingEnabled(previousEdgeEnd.edge) && !routingData.isRoutingEnabled(edge)) {
                        // Routed then kept: the ports go on the previous, routed piece's target
                        // side. They are built from the kept piece's first segment, with end true,
                        // and the direction given for the routed piece's last segment is used
                        // reversed.
                        LineSegment firstSegment = graph.getPath(edge).getSegment(0);
                        Direction anchor = routeInfo.getDirection(previousEdgeEnd.lastSegment);
                        ArrayList anchorPorts;
                        if (anchor != null) {
                            EdgeSettings settings = routingData.getEdgeData(edge).getSettings();
                            anchorPorts = OrthogonalEdgeRouter.createAnchorPoints(anchor.opposite(), firstSegment, true, settings.getMinimumDistance());
                        } else {
                            anchorPorts = OrthogonalEdgeRouter.createPortStubs(firstSegment, true, routingData.getEdgeData(previousEdgeEnd.edge));
                        }
                        routingData.setPortInfo(previousEdgeEnd.edge, anchorPorts, false);
                    }
                }
                // Routed style-1 pieces get LABEL_SHIFT added to both end lengths, and
                // unshiftEdgeLabels subtracts it after routing. Example: a source length of 10
                // becomes 15 here and 10 again there.
                if (routingData.isRoutingEnabled(edge)) {
                    EdgeBendData bendData = routingData.getEdgeData(edge);
                    if (bendData.getStyle() == 1) {
                        bendData.setSourceLength(bendData.getSourceLength() + LABEL_SHIFT);
                        bendData.setTargetLength(bendData.getTargetLength() + LABEL_SHIFT);
                    }
                }
                previousEdgeEnd = edgeEnd;
            }
        }
        return splitEdges;
    }

    /**
     * Gives a piece the original's port routes for one side. With no candidates and no constraint
     * on that side, stubs are made from the original's port offset and set on the piece; nothing
     * is set if the offset is too far from the node box. Otherwise the original keeps its own
     * routes, and any other piece gets the candidates and then the constraint.
     */
    private static void copyPortRoutes(Graph graph, RoutingMap routingData, Edge originalEdge, Edge pieceEdge, EdgeBendData pieceData, boolean sourceSide) {
        Collection candidates = routingData.getPortCandidates(originalEdge, sourceSide);
        if (candidates == null && routingData.getPortConstraint(originalEdge, sourceSide) == null) {
            ArrayList stubs = OrthogonalEdgeRouter.createStubPoints(graph, originalEdge, pieceData, sourceSide);
            if (stubs == null) {
                return;
            }
            routingData.setPortInfo(pieceEdge, stubs, sourceSide);
            return;
        }
        if (pieceEdge == originalEdge) {
            return;
        }
        routingData.setPortInfo(pieceEdge, candidates, sourceSide);
        routingData.setPortInfo(pieceEdge, routingData.getPortConstraint(originalEdge, sourceSide), sourceSide);
    }

    /**
     * Builds candidates on the node side nearest to the port offset, which is measured from the
     * node center. Returns null when nearestSideIndex finds no side.
     */
    private static ArrayList createStubPoints(Graph graph, Edge edge, EdgeBendData bdata, boolean sourceSide) {
        Point stub = sourceSide ? graph.getSourcePortOffset(edge) : graph.getTargetPortOffset(edge);
        NodeLayout nodeLayout = graph.getNodeLayout(sourceSide ? edge.source() : edge.target());
        int anchorSide = OrthogonalEdgeRouter.nearestSideIndex(nodeLayout, stub);
        if (anchorSide != -1) {
            ArrayList<PortCandidate> candidates = new ArrayList<PortCandidate>(2);
            // The candidate at the exact current offset is added only for a positive minimum
            // distance. The second candidate is always added, so the list holds one or two
            // entries.
            if (bdata.getSettings().getMinimumDistance() > 0.0) {
                PortCandidate absolutePort = PortCandidate.create(stub.getX(), stub.getY(), anchorSide, 0.0);
                candidates.add(absolutePort);
            }
            PortCandidate floatingPort = PortCandidate.create(255, bdata.getSettings().getMinimumDistance());
            candidates.add(floatingPort);
            return candidates;
        }
        return null;
    }

    // Side of the node box nearest to the offset: 1 at minimum y, 4 at maximum x, 2 at maximum y, 8 at minimum x;
    // -1 if the offset lies too far from the box.
    private static int nearestSideIndex(NodeLayout nodeLayout, Point stub) {
        double minX = -nodeLayout.getWidth() * 0.5;
        double maxX = nodeLayout.getWidth() * 0.5;
        double minY = -nodeLayout.getHeight() * 0.5;
        double maxY = nodeLayout.getHeight() * 0.5;
        // Offsets beyond half the node size plus TOLERANCE, on either axis, are rejected before
        // any side is tested.
        if (Math.abs(stub.getX()) > nodeLayout.getWidth() * 0.5 + TOLERANCE) {
            return -1;
        }
        if (Math.abs(stub.getY()) > nodeLayout.getHeight() * 0.5 + TOLERANCE) {
            return -1;
        }
        // Exact matches are tested in the order 1, 4, 2, 8. For a node 40 by 20, offset (20, 3)
        // gives 4 and the corner (20, -10) gives 1.
        if (stub.getY() == minY) {
            return 1;
        }
        if (stub.getX() == maxX) {
            return 4;
        }
        if (stub.getY() == maxY) {
            return 2;
        }
        if (stub.getX() == minX) {
            return 8;
        }
        // With no exact match, the side at the smallest distance wins, and the strict < keeps the
        // earlier side on ties. Example, node 40 by 20: offset (19.8, 3) is 0.2 from the right
        // side, which is under TOLERANCE, so the result is 4. Offset (0, 0) is 10 from the top,
        // too far, so the result is -1.
        short bestSide = 1;
        double bestDistance = Math.abs(minY - stub.getY());
        double distance = Math.abs(maxX - stub.getX());
        if (distance < bestDistance) {
            bestDistance = distance;
            bestSide = 4;
        }
        distance = Math.abs(maxY - stub.getY());
        if (distance < bestDistance) {
            bestDistance = distance;
            bestSide = 2;
        }
        distance = Math.abs(minX - stub.getX());
        if (distance < bestDistance) {
            bestSide = 8;
            bestDistance = distance;
        }
        return bestDistance < TOLERANCE ? bestSide : -1;
    }

    /**
     * Port candidates for a routed piece's end next to a kept segment dirSeg, given an anchor
     * direction. end is true for the routed piece's target end and false for its source end. The
     * first candidate lies on the anchor's side without extension; later ones carry
     * anchorExtension. The BaseRouter flag adds extra sides, and when set, control falls on from
     * the north/south block into the east/west block.
     */
    private static ArrayList createAnchorPoints(Direction anchor, LineSegment dirSeg, boolean end, double anchorExtension) {
        boolean preferGeometricAlignment = BaseRouter.FLAG;
        ArrayList<PortCandidate> anchorPoints = new ArrayList<PortCandidate>(3);
        if (Direction.NORTH.equals(anchor) || Direction.SOUTH.equals(anchor)) {
            boolean north = Direction.NORTH.equals(anchor);
            PortCandidate fixedPort = PortCandidate.create(0.0, 0.0, north ? 1 : 2);
            anchorPoints.add(fixedPort);
            if (dirSeg.isHorizontal()) {
                boolean rightward = dirSeg.getDeltaX() > 0.0;
                // For a horizontal kept segment, a rightward segment with end true, or a leftward
                // one with end false, gives side 8; any other case gives side 4.
                if (rightward == end) {
                    fixedPort = PortCandidate.create(0.0, 0.0, 8, anchorExtension);
                    anchorPoints.add(fixedPort);
                    if (preferGeometricAlignment) {
                        fixedPort = PortCandidate.create(0.0, 0.0, 4, anchorExtension);
                        anchorPoints.add(fixedPort);
                    }
                } else {
                    fixedPort = PortCandidate.create(0.0, 0.0, 4, anchorExtension);
                    anchorPoints.add(fixedPort);
                }
                // Then the vertical side opposite the anchor is added.
                fixedPort = PortCandidate.create(0.0, 0.0, north ? 2 : 1, anchorExtension);
                anchorPoints.add(fixedPort);
                if (!preferGeometricAlignment) return anchorPoints;
            }
            // A non-horizontal segment, or a horizontal one with the flag set, adds both sides 8
            // and 4.
            fixedPort = PortCandidate.create(0.0, 0.0, 8, anchorExtension);
            anchorPoints.add(fixedPort);
            fixedPort = PortCandidate.create(0.0, 0.0, 4, anchorExtension);
            anchorPoints.add(fixedPort);
            if (!preferGeometricAlignment) return anchorPoints;
        }
        // Reached for any anchor other than NORTH and SOUTH, and for those too when the flag is
        // set. Any anchor but EAST uses side 8 here.
        boolean east = Direction.EAST.equals(anchor);
        PortCandidate fixedPort = PortCandidate.create(0.0, 0.0, east ? 4 : 8);
        anchorPoints.add(fixedPort);
        // Example with the flag clear: EAST with a downward vertical dirSeg and end true gives
        // side 4, then side 1 and side 8 with the extension, and returns.
        if (dirSeg.isVertical()) {
            boolean downward = dirSeg.getDeltaY() > 0.0;
            if (downward == end) {
                fixedPort = PortCandidate.create(0.0, 0.0, 1, anchorExtension);
                anchorPoints.add(fixedPort);
                if (preferGeometricAlignment) {
                    fixedPort = PortCandidate.create(0.0, 0.0, 2, anchorExtension);
                    anchorPoints.add(fixedPort);
                }
            } else {
                fixedPort = PortCandidate.create(0.0, 0.0, 2, anchorExtension);
                anchorPoints.add(fixedPort);
            }
            fixedPort = PortCandidate.create(0.0, 0.0, east ? 8 : 4, anchorExtension);
            anchorPoints.add(fixedPort);
            if (!preferGeometricAlignment) return anchorPoints;
        }
        fixedPort = PortCandidate.create(0.0, 0.0, 2, anchorExtension);
        anchorPoints.add(fixedPort);
        fixedPort = PortCandidate.create(0.0, 0.0, 1, anchorExtension);
        anchorPoints.add(fixedPort);
        return anchorPoints;
    }

    /**
     * Marker i is paired with the piece that getEnd returns for the marker's segment index. If the
     * marker is not rerouted, or that piece has routing disabled, its label is copied onto the
     * piece at its current box and its own label box is set. Otherwise the marker is queued for
     * that piece in partialRouteDataMap.
     */
    private static void assignMarkerRoutes(Graph graph, RoutingMap routingData, LabelFactory labelFactory, EdgeMap partialRouteDataMap, EdgeRecord edgeRecord, EdgeMarker[] markers, RouteInfo routeInfo) {
        Edge originalEdge = edgeRecord.edge;
        int i = 0;
        while (i < markers.length) {
            EdgeMarker marker = markers[i];
            int segmentIndex = routeInfo.getSegmentIndex(i);
            EdgeEnd edgeEnd = edgeRecord.getEnd(segmentIndex);
            if (!routeInfo.isRerouted(i) || !routingData.isRoutingEnabled(edgeEnd.edge)) {
                // Label i of the original edge is taken as the marker's label, so the marker and
                // label arrays must line up by index. The box is read from the original edge's
                // layout, before buildRouteSegments hides it.
                LabelLayout originalLabel = graph.getEdgeLabels(originalEdge)[i];
                LabelBox box = originalLabel.getModel().getBox(originalLabel.getLabel().getSize(), graph.getEdgeLayout(originalEdge), graph.getNodeLayout(originalEdge.source()), graph.getNodeLayout(originalEdge.target()), originalLabel.getParameter());
                LabelLayout pieceLabel = labelFactory.createLabel(edgeEnd.edge, new LabelBox(box), originalLabel.getModel(), originalLabel.getPreferredPlacement());
                labelFactory.addLabel(edgeEnd.edge, pieceLabel);
                marker.getLabel().setBox(box);
            } else {
                OrthogonalEdgeRouter.appendRouteMarker(edgeEnd.edge, marker, partialRouteDataMap);
            }
            ++i;
        }
    }

    /**
     * Adds a marker to the edge's map entry, keeping earlier markers first. A missing entry
     * becomes a one-element array; [m1] plus m2 becomes a new array [m1, m2].
     */
    private static void appendRouteMarker(Edge edge, EdgeMarker marker, EdgeMap partialRouteDataMap) {
        if (partialRouteDataMap.get(edge) == null) {
            partialRouteDataMap.set(edge, new EdgeMarker[]{marker});
            return;
        }
        EdgeMarker[] existingMarkers = (EdgeMarker[]) partialRouteDataMap.get(edge);
        EdgeMarker[] mergedMarkers = new EdgeMarker[existingMarkers.length + 1];
        System.arraycopy(existingMarkers, 0, mergedMarkers, 0, existingMarkers.length);
        mergedMarkers[mergedMarkers.length - 1] = marker;
        partialRouteDataMap.set(edge, mergedMarkers);
    }

    /**
     * Copies only labels whose segment index is not in the reroute set. Each gets a label on the
     * matching piece at its current box, and the original label is remembered on that EdgeEnd in
     * the same order. finalizeEdgeRoutes pairs the two by index. Labels on rerouted segments are
     * not copied.
     */
    private static void copyKeptLabels(Graph graph, RouteDescriptor routeInfo, LabelFactory labelFactory, EdgeRecord edgeRecord, LabelLayout[] originalLabels) {
        HashSet<Integer> reroutedSegments = new HashSet<Integer>(routeInfo.getSegmentsToReroute());
        int i = 0;
        while (i < originalLabels.length) {
            LabelLayout originalLabel = originalLabels[i];
            if (!reroutedSegments.contains(routeInfo.getSegmentIndex(i))) {
                EdgeEnd edgeEnd = edgeRecord.getEnd(routeInfo.getSegmentIndex(i));
                Edge originalEdge = graph.getOwner(originalLabel);
                LabelBox box = originalLabel.getModel().getBox(originalLabel.getLabel().getSize(), graph.getEdgeLayout(originalEdge), graph.getNodeLayout(originalEdge.source()), graph.getNodeLayout(originalEdge.target()), originalLabel.getParameter());
                LabelLayout pieceLabel = labelFactory.createLabel(edgeEnd.edge, box, originalLabel.getModel(), originalLabel.getPreferredPlacement());
                labelFactory.addLabel(edgeEnd.edge, pieceLabel);
                edgeEnd.addLabel(originalLabel);
            }
            ++i;
        }
    }

    /**
     * Stores the points of segments startIndex..endIndex-1 on the edge: each segment's start, plus
     * the end of the last one. Example: 2 and 4 give the start of segment 2, the start of segment
     * 3 and the end of segment 3.
     */
    private static void storeSegmentPoints(Graph graph, Edge edge, Path pathFigure, int startIndex, int endIndex) {
        Sequence adjustedRoute = new Sequence();
        for (int i = startIndex; i < endIndex; ++i) {
            LineSegment segment = pathFigure.getSegment(i);
            adjustedRoute.add(segment.getStart());
            if (i != endIndex - 1) continue;
            adjustedRoute.add(segment.getEnd());
        }
        graph.setPoints(edge, adjustedRoute);
    }

    /**
     * Port candidates for a routed piece's end next to a kept segment when no direction is given.
     * The side along the segment is picked by the same direction-and-end rule as in
     * createAnchorPoints, followed by both perpendicular sides with a stub length. A segment that
     * is neither horizontal nor vertical, or a set flag, adds a final candidate created from 255.
     */
    private static ArrayList createPortStubs(LineSegment dirSeg, boolean end, EdgeBendData edgeBendData) {
        boolean preferGeometricAlignment = BaseRouter.FLAG;
        double spacing = edgeBendData.getSettings().getSpacing();
        boolean wideStep = edgeBendData.getStyle() == 1;
        // Stub length is the spacing, plus max(2*spacing, 5) for style 1. Example: spacing 2 with
        // style 1 gives 2 + 5 = 7, and spacing 10 gives 10 + 20 = 30. Any other style gives just
        // the spacing.
        double stubLength = spacing + (wideStep ? Math.max(2.0 * spacing, 5.0) : 0.0);
        ArrayList<PortCandidate> result = new ArrayList<PortCandidate>(3);
        if (RouteOptions.isHorizontal(dirSeg)) {
            PortCandidate fixedPort;
            boolean rightward = dirSeg.getDeltaX() > 0.0;
            if (rightward == end) {
                fixedPort = PortCandidate.create(0.0, 0.0, 8);
                result.add(fixedPort);
                if (preferGeometricAlignment) {
                    fixedPort = PortCandidate.create(0.0, 0.0, 4);
                    result.add(fixedPort);
                }
            } else {
                fixedPort = PortCandidate.create(0.0, 0.0, 4);
                result.add(fixedPort);
            }
            fixedPort = PortCandidate.create(0.0, 0.0, 1, stubLength);
            result.add(fixedPort);
            fixedPort = PortCandidate.create(0.0, 0.0, 2, stubLength);
            result.add(fixedPort);
            if (!preferGeometricAlignment) return result;
        }
        // Reached for a non-horizontal segment, or after the horizontal block when the flag is
        // set.
        if (RouteOptions.isVertical(dirSeg)) {
            PortCandidate fixedPort;
            boolean downward = dirSeg.getDeltaY() > 0.0;
            if (downward == end) {
                fixedPort = PortCandidate.create(0.0, 0.0, 1);
                result.add(fixedPort);
                if (preferGeometricAlignment) {
                    fixedPort = PortCandidate.create(0.0, 0.0, 2);
                    result.add(fixedPort);
                }
            } else {
                fixedPort = PortCandidate.create(0.0, 0.0, 2);
                result.add(fixedPort);
            }
            fixedPort = PortCandidate.create(0.0, 0.0, 4, stubLength);
            result.add(fixedPort);
            fixedPort = PortCandidate.create(0.0, 0.0, 8, stubLength);
            result.add(fixedPort);
            if (!preferGeometricAlignment) return result;
        }
        PortCandidate fixedPort = PortCandidate.create(0.0, 0.0, 255);
        result.add(fixedPort);
        return result;
    }

    // Takes back the length increase that buildRouteSegments applied to the routed pieces.
    static void unshiftEdgeLabels(RoutingMap routingData, ArrayList splitEdges) {
        // Needs the same list, with the same routing flags, that buildRouteSegments shifted, and
        // should run once on it. Otherwise the lengths end up LABEL_SHIFT too large or too small.
        if (splitEdges == null || splitEdges.isEmpty()) {
            return;
        }
        for (Object item : splitEdges) {
            EdgeRecord record = (EdgeRecord) item;
            for (int i = 0; i < record.ends.size(); ++i) {
                EdgeEnd edgeEnd = (EdgeEnd) record.ends.get(i);
                Edge edge = edgeEnd.edge;
                // Only routed style-1 pieces were shifted, so the same tests pick them out here.
                boolean handledEdge = routingData.isRoutingEnabled(edge);
                if (!handledEdge) continue;
                EdgeBendData bendData = routingData.getEdgeData(edge);
                if (bendData.getStyle() != 1) continue;
                bendData.setSourceLength(bendData.getSourceLength() - LABEL_SHIFT);
                bendData.setTargetLength(bendData.getTargetLength() - LABEL_SHIFT);
            }
        }
    }

    // Joins the routes of the pieces back into the original edges, moves their labels back and removes the dummy nodes.
    static void finalizeEdgeRoutes(Graph graph, RoutingMap routingData, ArrayList splitEdges) {
        // An empty list means nothing was hidden or created.
        if (splitEdges == null || splitEdges.isEmpty()) {
            return;
        }
        for (Object item : splitEdges) {
            EdgeRecord record = (EdgeRecord) item;
            Edge originalEdge = record.edge;
            graph.unhideEdge(originalEdge);
            // The points of all pieces are joined in record.ends order. Each piece needs at least
            // two points, because the junction step reads the second one.
            Sequence joinedPoints = new Sequence();
            for (int i = 0; i < record.ends.size(); ++i) {
                EdgeEnd edgeEnd = (EdgeEnd) record.ends.get(i);
                Edge edge = edgeEnd.edge;
                Sequence points = graph.getPoints(edge);
                boolean handledEdge = routingData.isRoutingEnabled(edge);
                // Only routed pieces are cleaned; kept pieces keep their stored points unchanged.
                if (handledEdge) {
                    OrthogonalEdgeRouter.removeRedundantPoints(points);
                }
                if (!joinedPoints.isEmpty()) {
                    // the junction point is contained in both point lists
                    joinedPoints.popLast();
                    // After the shared junction is dropped from the joined list, the junction is
                    // also dropped from the piece if it lies on a line with its neighbours.
                    // Example: joined ..., (0,0), (10,0) with piece (10,0), (20,0), (20,5) gives
                    // ..., (0,0), (20,0), (20,5).
                    Point lastEdgePoint = (Point) joinedPoints.last();
                    Point currEdgePoint = (Point) points.first();
                    Point nextEdgePoint = (Point) points.firstCell().succ().getInfo();
                    if (OrthogonalEdgeRouter.isCollinear(lastEdgePoint, currEdgePoint, nextEdgePoint)) {
                        points.popFirst();
                    }
                }
                joinedPoints.addAll(points);
            }
            // The joined points replace the original edge's route.
            graph.setPoints(originalEdge, joinedPoints);
            for (int j = 0; j < record.ends.size(); ++j) {
                EdgeEnd edgeEnd = (EdgeEnd) record.ends.get(j);
                Edge pieceEdge = edgeEnd.edge;
                // Only pieces given labels by copyKeptLabels take part. Index k pairs the
                // piece's labels with the remembered ones, so both lists must be in the order they
                // were added.
                if (edgeEnd.labels == null) continue;
                LabelLayout[] pieceLabels = graph.getEdgeLabels(pieceEdge);
                for (int k = 0; k < pieceLabels.length; ++k) {
                    LabelLayout pieceLabel = pieceLabels[k];
                    // Each piece label's box is read from the piece's own layout. It is then
                    // turned into a parameter of the original label's model relative to the
                    // original edge, so the original label lands where the piece placed its copy.
                    LabelBox box = pieceLabel.getModel().getBox(pieceLabel.getLabel().getSize(), graph.getEdgeLayout(pieceEdge), graph.getNodeLayout(pieceEdge.source()), graph.getNodeLayout(pieceEdge.target()), pieceLabel.getParameter());
                    LabelLayout originalLabel = (LabelLayout) edgeEnd.labels.get(k);
                    originalLabel.setParameter(originalLabel.getModel().createParameter(box, graph.getEdgeLayout(originalEdge), graph.getNodeLayout(originalEdge.source()), graph.getNodeLayout(originalEdge.target())));
                    originalLabel.getLabel().setBox(box);
                }
            }
            // Dummy nodes are removed last, after the label boxes above were computed from the
            // end-node layouts of the pieces.
            NodeIterator dummyCursor = record.dummyNodes.nodes();
            while (dummyCursor.ok()) {
                graph.removeNode(dummyCursor.node());
                dummyCursor.next();
            }
        }
    }

    // Removes the middle point of every collinear triple of consecutive points.
    static void removeRedundantPoints(Sequence points) {
        // Fewer than three points have no middle point to drop.
        if (points.size() < 3) {
            return;
        }
        ListCell anchor = points.firstCell();
        ListCell middle = anchor.succ();
        ListCell last = middle.succ();
        while (last != null) {
            ListCell next = last.succ();
            boolean collinear = OrthogonalEdgeRouter.isCollinear((Point) anchor.getInfo(), (Point) middle.getInfo(), (Point) last.getInfo());
            // On a collinear triple the middle point is removed and the anchor stays, so the next
            // test starts from the same anchor. Example: (0,0), (5,0), (10,0), (10,5) loses (5,0)
            // and keeps the rest.
            if (collinear) {
                points.removeCell(middle);
            } else {
                anchor = middle;
            }
            middle = last;
            last = next;
        }
    }

    private static boolean isCollinear(Point p1, Point p2, Point p3) {
        // Tests for an orientation of zero, first on the raw coordinates and then on coordinates
        // rounded to six decimals. Points off a line only by rounding noise, such as y = 0.0000001
        // against y = 0, still count as collinear.
        return Geometry.orientation(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y) == 0 || Geometry.orientation(OrthogonalEdgeRouter.roundCoordinate(p1.x), OrthogonalEdgeRouter.roundCoordinate(p1.y), OrthogonalEdgeRouter.roundCoordinate(p2.x), OrthogonalEdgeRouter.roundCoordinate(p2.y), OrthogonalEdgeRouter.roundCoordinate(p3.x), OrthogonalEdgeRouter.roundCoordinate(p3.y)) == 0;
    }

    private static double roundCoordinate(double value) {
        return Math.rint(value * ROUNDING_SCALE) / ROUNDING_SCALE;
    }

    /**
     * With the BaseRouter flag clear, returns true only if every entry is true, and true for an
     * empty array. With the flag set, returns the first entry, or true when the array is empty.
     */
    private static boolean allTrue(boolean[] values) {
        boolean debugPrint = BaseRouter.FLAG;
        int i = 0;
        while (i < values.length) {
            boolean b = values[i];
            if (debugPrint) {
                return b;
            }
            if (!b) {
                return false;
            }
            ++i;
            if (!debugPrint) continue;
            break;
        }
        return true;
    }
}

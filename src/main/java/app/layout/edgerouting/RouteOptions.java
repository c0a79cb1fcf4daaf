package app.layout.edgerouting;

import app.base.Edge;
import app.base.EdgeMap;
import app.geom.LineSegment;

/**
 * Partial rerouting for EdgeRouter: maps an edge to the RouteInfo that names the segments of its
 * path to route again, and says whether markers and labels on the kept segments are kept there.
 * Register it on the graph under REROUTE_KEY.
 */
public class RouteOptions extends EdgeMap {
    /** Key of this provider. */
    public static final Object REROUTE_KEY = "RouteOptions.REROUTE_KEY";
    /**
     * Key of the edges' routing segments: a DataMap from an edge to an ArrayList of Segment. Needed
     * when edges share representatives (REPRESENTATIVE_KEY).
     */
    public static final Object ROUTE_KEY = "RouteOptions.ROUTE_KEY";
    /** Key of each edge's representative: edges with one representative form a group. */
    public static final Object REPRESENTATIVE_KEY = "RouteOptions.REPRESENTATIVE_KEY";
    /**
     * Key of each edge's style, an Integer: with 1, the least lengths of the first and last segment
     * of its rerouted pieces are 5 more while they are routed.
     */
    public static final Object STYLE_KEY = "RouteOptions.STYLE_KEY";
    /** Whether the graph's markers (MarkerKeys.EDGE_MARKERS) are placed; the router sets it. */
    boolean useMarkers;
    private final boolean markerPlacement;
    private final boolean labelPlacement;

    public RouteOptions(boolean markerPlacement, boolean labelPlacement) {
        this.markerPlacement = markerPlacement;
        this.labelPlacement = labelPlacement;
    }

    RouteInfo getRouteInfo(Edge edge) {
        return (RouteInfo) get(edge);
    }

    boolean isMarkerPlacementEnabled() {
        return markerPlacement;
    }

    boolean isLabelPlacementEnabled() {
        return labelPlacement;
    }

    static boolean isHorizontal(LineSegment segment) {
        return segment.isHorizontal();
    }

    static boolean isVertical(LineSegment segment) {
        return segment.isVertical();
    }
}

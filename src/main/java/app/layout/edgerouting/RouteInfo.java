package app.layout.edgerouting;

import app.layout.Direction;
import app.layout.router.RouteDescriptor;
import java.util.ArrayList;

/**
 * What to reroute of one edge: the segments to route again, the direction stored at each segment
 * (null for none), the segment of each label, and which of the edge's markers (paired with its
 * labels by index) are rerouted. The arrays may be null when there is nothing to store.
 */
public class RouteInfo implements RouteDescriptor {
    private final ArrayList segmentsToReroute;
    private final Direction[] directions;
    private final int[] labelSegments;
    private final boolean[] reroutedMarkers;

    public RouteInfo(ArrayList segmentsToReroute, Direction[] directions, int[] labelSegments, boolean[] reroutedMarkers) {
        this.segmentsToReroute = segmentsToReroute;
        this.directions = directions;
        this.labelSegments = labelSegments;
        this.reroutedMarkers = reroutedMarkers;
    }

    public ArrayList getSegmentsToReroute() {
        return segmentsToReroute;
    }

    public Direction getDirection(int segmentIndex) {
        return directions == null ? null : directions[segmentIndex];
    }

    public int getSegmentIndex(int labelIndex) {
        return labelSegments[labelIndex];
    }

    public boolean isRerouted(int markerIndex) {
        return reroutedMarkers != null && reroutedMarkers[markerIndex];
    }
}

package app.layout.edgerouting;

import java.util.Collection;

/**
 * A segment of an edge's route as a routing holds it: while attached it stands in the routing's
 * collection of segments; detach takes it out and attach puts it back. Lists of them are the
 * values of RouteOptions.ROUTE_KEY.
 */
public class Segment {
    private final Collection routing;

    /** The new segment is attached to the routing. */
    public Segment(Collection routing) {
        this.routing = routing;
        attach();
    }

    void detach() {
        routing.remove(this);
    }

    void attach() {
        routing.add(this);
    }
}

package app.layout.edgerouting;

import app.base.DataProvider;
import app.base.EdgeMap;

/**
 * The graph's edge markers while edges are split: the markers queued for an edge in the
 * partial-route map, otherwise those of the provider this one replaced (which may be null).
 */
class MarkerDataProvider implements DataProvider {
    private final EdgeMap partialRouteMap;
    private final DataProvider previous;

    MarkerDataProvider(EdgeMap partialRouteMap, DataProvider previous) {
        this.partialRouteMap = partialRouteMap;
        this.previous = previous;
    }

    public Object get(Object edge) {
        Object markers = partialRouteMap.get(edge);
        if (markers != null || previous == null) {
            return markers;
        }
        return previous.get(edge);
    }
}

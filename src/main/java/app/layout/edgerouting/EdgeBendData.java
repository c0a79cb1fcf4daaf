package app.layout.edgerouting;

import java.util.List;

/**
 * An edge's bend data, kept in its PortInfo: the least lengths of its first and last segment and
 * the points its route is to follow; then its settings and its style (1 = wide steps: its pieces'
 * ends get 5 more while split, see OrthogonalEdgeRouter).
 */
class EdgeBendData {
    final PortInfo info;
    private final int style;

    EdgeBendData(PortInfo info, int style) {
        this.info = info;
        this.style = style;
    }

    /** A copy with its own PortInfo. */
    EdgeBendData copy() {
        return new EdgeBendData(info.copy(), style);
    }

    double getSourceLength() {
        return info.getStartGap();
    }

    void setSourceLength(double length) {
        info.setStartGap(length);
    }

    double getTargetLength() {
        return info.getEndGap();
    }

    void setTargetLength(double length) {
        info.setEndGap(length);
    }

    void setRoutePoints(List points) {
        info.setPoints(points);
    }

    EdgeSettings getSettings() {
        return new EdgeSettings(info.getStyle());
    }

    int getStyle() {
        return style;
    }
}

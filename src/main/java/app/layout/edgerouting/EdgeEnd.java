package app.layout.edgerouting;

import app.base.Edge;
import app.layout.LabelLayout;
import java.util.ArrayList;

/**
 * One piece of a split edge: the piece edge, the segments of the original path it covers (both
 * inclusive) and the original labels copied onto it, in the order they were copied.
 */
class EdgeEnd {
    final Edge edge;
    final int firstSegment;
    final int lastSegment;
    /** Null until the first addLabel. */
    ArrayList labels;

    EdgeEnd(Edge edge, int firstSegment, int lastSegment) {
        this.edge = edge;
        this.firstSegment = firstSegment;
        this.lastSegment = lastSegment;
    }

    void addLabel(LabelLayout label) {
        if (labels == null) {
            labels = new ArrayList();
        }
        labels.add(label);
    }
}

package app.layout.edgerouting;

import app.base.Edge;
import app.base.NodeList;
import java.util.ArrayList;

/** An edge split into pieces: the original edge, the dummy nodes between the pieces and the pieces (EdgeEnd) in path order. */
class EdgeRecord {
    final Edge edge;
    final NodeList dummyNodes = new NodeList();
    final ArrayList ends = new ArrayList();

    EdgeRecord(Edge edge) {
        this.edge = edge;
    }

    /** The piece that covers the given segment of the original path, or null. */
    EdgeEnd getEnd(int segmentIndex) {
        for (int i = 0; i < ends.size(); ++i) {
            EdgeEnd end = (EdgeEnd) ends.get(i);
            if (end.firstSegment <= segmentIndex && segmentIndex <= end.lastSegment) {
                return end;
            }
        }
        return null;
    }
}

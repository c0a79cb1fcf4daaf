package app.base;

import java.util.ArrayList;

/**
 * A node of a graph. It knows its visible incoming and outgoing edges; hidden and removed edges
 * leave these lists.
 */
public class NodeRef {
  final ArrayList in = new ArrayList();
  final ArrayList out = new ArrayList();

  public int inDegree() {
    return in.size();
  }

  public int outDegree() {
    return out.size();
  }

  public Edge firstInEdge() {
    return in.isEmpty() ? null : (Edge) in.get(0);
  }

  public Edge firstOutEdge() {
    return out.isEmpty() ? null : (Edge) out.get(0);
  }

  public NodeIterator predecessors() {
    return ends(in, true);
  }

  public NodeIterator successors() {
    return ends(out, false);
  }

  private static NodeIterator ends(ArrayList edges, boolean sources) {
    Object[] nodes = new Object[edges.size()];
    for (int i = 0; i < nodes.length; i++) {
      Edge edge = (Edge) edges.get(i);
      nodes[i] = sources ? edge.source : edge.target;
    }
    return new NodeIterator(nodes);
  }

  /** Outgoing edges, in EdgeBundleRouter's cursor protocol. */
  public Cursor getEdges() {
    return new Cursor(out.toArray());
  }

  /** Incoming edges, in EdgeBundleRouter's cursor protocol. */
  public Cursor getReverseEdges() {
    return new Cursor(in.toArray());
  }

  /** Outgoing, then incoming edges. */
  public EdgeCursor getAllEdges() {
    ArrayList all = new ArrayList(out);
    all.addAll(in);
    return new EdgeCursor(all.toArray());
  }
}

package graph.compaction;

import java.util.HashMap;

import app.base.Edge;
import app.base.NodeRef;

/** The entries of the nodes and edges of the input graph and of every graph made from it. */
class NodeInfo {
  final HashMap nodes = new HashMap();
  final HashMap edges = new HashMap();

  NodeEntry getNodeEntry(NodeRef node) {
    return (NodeEntry) nodes.get(node);
  }

  EdgeEntry getEdgeEntry(Edge edge) {
    return (EdgeEntry) edges.get(edge);
  }

  Edge getOriginalEdge(Edge key) {
    return key;
  }

  Object getNodeKey(NodeRef node) {
    return getNodeEntry(node);
  }

  /** The node the keyed node corresponds to, or null. */
  NodeRef findNode(Object key) {
    return ((NodeEntry) key).partner;
  }
}

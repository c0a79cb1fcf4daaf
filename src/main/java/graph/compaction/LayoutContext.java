package graph.compaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.geom.Rect;
import app.layout.BoundsFactory;
import app.layout.Graph;
import diagram.geom.Cost;
import diagram.graph.Node2;
import diagram.graph.layout.Layouter;
import diagram.graph.layout.Neighbours;
import diagram.graph.stage.Wrapper;
import diagram.transform.CopyFactory;
import diagram.transform.Snapshot;

/** The settings of one compaction of a graph, and the entries of the nodes and edges it makes. */
class LayoutContext {
  private final Graph graph;
  private final Node2 stage;
  private final Size maxSize;
  private final int maxChainLength;
  private final boolean connectingChains;
  private final int postProcessingMode;
  private final Compaction.Listener listener;
  private final NodeInfo info = new NodeInfo();

  LayoutContext(Graph graph, Node2 stage, Size maxSize, int maxChainLength,
      boolean connectingChains, int postProcessingMode, Compaction.Listener listener) {
    this.graph = graph;
    this.stage = stage;
    this.maxSize = maxSize;
    this.maxChainLength = maxChainLength;
    this.connectingChains = connectingChains;
    this.postProcessingMode = postProcessingMode;
    this.listener = listener;
    Neighbours neighbours = new Neighbours(graph);
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      NodeRef node = it.node();
      info.nodes.put(node, new NodeEntry(node, neighbours.isAttached(node) ? 1 : 0, node));
    }
    neighbours.dispose();
  }

  Node2 getNode() {
    return stage;
  }

  NodeInfo getNodeInfo() {
    return info;
  }

  boolean hasComponentListener() {
    return listener != null;
  }

  void publishComponents(ArrayList components) {
    listener.componentsCreated(components);
  }

  /** 0: off; else the Layouter style of the post-processing layout. */
  int getPostProcessingMode() {
    return postProcessingMode;
  }

  void postProcess(Graph g) {
    if (postProcessingMode != 0) {
      new Layouter(postProcessingMode).doLayout(g);
    }
  }

  /** A new node in g standing for node, the far end of the cut edges. */
  NodeRef createProxy(Graph g, EdgeList edges, NodeRef node) {
    return createNode(g, node, 2);
  }

  /** A new node in g standing for represented, a node of another graph. */
  NodeRef createLinkNode(Graph g, NodeRef represented) {
    NodeRef link = createNode(g, represented, 3);
    associate(link, represented);
    return link;
  }

  private NodeRef createNode(Graph g, NodeRef node, int type) {
    NodeRef created = g.createNode();
    info.nodes.put(created, new NodeEntry(created, type, info.getNodeEntry(node).getOriginal()));
    return created;
  }

  void linkEntry(NodeEntry entry, NodeRef partner) {
    entry.partner = partner;
  }

  /** Adds an edge for the input edge original: b to a when forward, else a to b. */
  void connect(Graph g, NodeRef a, NodeRef b, Edge original, boolean forward) {
    Edge edge = forward ? g.createEdge(b, a) : g.createEdge(a, b);
    boolean fromA = info.getNodeEntry(a).getOriginal() == original.source();
    info.edges.put(edge, new EdgeEntry(original, 1, fromA ? new Edge(a, b) : new Edge(b, a)));
  }

  /** Hides the attached nodes: they move with their owners. */
  void prepare(Graph g, Snapshot snapshot) {
    Neighbours neighbours = new Neighbours(g);
    for (NodeIterator it = g.nodes(); it.ok(); it.next()) {
      if (neighbours.isAttached(it.node())) {
        snapshot.hideNode(it.node());
      }
    }
    neighbours.dispose();
  }

  /** How far the keyed attached node's box reaches beyond its owner's box on each side. */
  Cost getCost(Object key) {
    NodeRef node = ((NodeEntry) key).getOriginal();
    DataProvider owners = graph.getDataProvider(Neighbours.OWNER_KEY);
    NodeRef owner = owners == null ? null : (NodeRef) owners.get(node);
    if (owner == null) {
      return new Cost(0, 0, 0, 0);
    }
    Rect a = graph.getBounds(node);
    Rect o = graph.getBounds(owner);
    return new Cost(Math.max(0, o.y - a.y), Math.max(0, o.x - a.x),
        Math.max(0, a.y + a.height - o.y - o.height), Math.max(0, a.x + a.width - o.x - o.width));
  }

  Size getMaxSize() {
    return maxSize;
  }

  /** Lays the graph out with the core stage. */
  void compact(Graph g) {
    stage.doLayout(g);
  }

  /** Whether the bounds of the graph's nodes are within the maximum size. */
  boolean fitsBounds(Graph g) {
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for (NodeIterator it = g.nodes(); it.ok(); it.next()) {
      Rect r = BoundsFactory.getBounds(g, it.node());
      minX = Math.min(minX, r.x);
      minY = Math.min(minY, r.y);
      maxX = Math.max(maxX, r.x + r.width);
      maxY = Math.max(maxY, r.y + r.height);
    }
    return maxX - minX <= maxSize.getWidth() && maxY - minY <= maxSize.getHeight();
  }

  int getMaxChainLength() {
    return maxChainLength;
  }

  boolean isConnectingChains() {
    return connectingChains;
  }

  /** Records that a corresponds to b, a node of another graph. */
  void associate(NodeRef a, NodeRef b) {
    info.getNodeEntry(a).partner = b;
  }

  void assignEntry(NodeRef node, NodeEntry entry) {
    info.nodes.put(node, entry);
  }

  /** Adds an edge from the link node from, standing for via, to to. */
  Edge addEdge(Graph g, NodeRef from, NodeRef to, NodeRef via) {
    Edge edge = g.createEdge(from, to);
    info.edges.put(edge, new EdgeEntry(null, 0, null));
    return edge;
  }

  /** Called for each component split off; nothing to record, the compactor lists them. */
  void registerComponent(Graph g) {
  }

  /** Called after each pass that split a part off g; nothing to do. */
  void finishPass(Graph g) {
  }

  /**
   * The factory that gives copies their entries and flags: for the root copy (root true) new
   * entries standing for the input nodes and edges, else the entries of the copied ones.
   */
  CopyFactory getCopyFactory(final boolean root) {
    return new CopyFactory() {
      public void copy(Graph source, Graph copy, Map copies) {
        DataProvider flags = source.getEdgeFlags(Wrapper.FLAG_KEY);
        EdgeMap copiedFlags = copy.createEdgeMap();
        for (Iterator it = copies.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry pair = (Map.Entry) it.next();
          if (pair.getKey() instanceof NodeRef) {
            NodeRef from = (NodeRef) pair.getKey();
            info.nodes.put(pair.getValue(),
                root ? new NodeEntry(from, 0, from) : info.getNodeEntry(from));
            continue;
          }
          Edge from = (Edge) pair.getKey();
          EdgeEntry entry = root ? new EdgeEntry(from, 0, null) : info.getEdgeEntry(from);
          Edge opposite = entry.getOpposite();
          if (opposite != null) {
            entry = new EdgeEntry(entry.getOriginalKey(), entry.getState(), new Edge(
                (NodeRef) copies.get(opposite.source()), (NodeRef) copies.get(opposite.target())));
          }
          info.edges.put(pair.getValue(), entry);
          if (flags != null) {
            copiedFlags.set(pair.getValue(), flags.get(from));
          }
        }
        if (flags != null) {
          copy.addDataProvider(Wrapper.FLAG_KEY, copiedFlags);
        }
      }
    };
  }
}

package graph.compaction;

import java.util.List;

import app.layout.Graph;
import diagram.graph.Node2;

/** Splits a large tree-like graph into components that fit a maximum size. */
public final class Compaction {
  /** Receives the components at the end of a compaction. */
  public interface Listener {
    void componentsCreated(List components);
  }

  private Compaction() {
  }

  /**
   * Splits the graph into laid-out component graphs (copies; the graph is left unchanged) or
   * returns null when it does not qualify: the stage (inside at most one Wrapper) must be a
   * BranchKind or LeafKind and the graph, without flagged edges and attached nodes, a forest
   * of trees whose edges all point one way.
   *
   * @param stage the core stage that lays out each component
   * @param maxChainLength 0 first tries to cut off, through a pair of proxies, the subtree of
   *     the smallest child of each node whose subtree does not fit; more is the number of nodes
   *     walked from a moved chain's attachment point and trimmed from a moved part until it fits
   * @param connectingChains whether moved chains stay joined to the rest through link nodes
   * @param postProcessingMode 0 for none, else the Layouter style of the post-processing layout
   * @param listener gets the components, or null
   */
  public static List run(Graph graph, Node2 stage, Size maxSize, int maxChainLength,
      boolean connectingChains, int postProcessingMode, Listener listener) {
    GraphCompactor compactor = new GraphCompactor(new LayoutContext(graph, stage, maxSize,
        maxChainLength, connectingChains, postProcessingMode, listener));
    return compactor.compactComponent(graph) ? compactor.compactAll(graph) : null;
  }
}

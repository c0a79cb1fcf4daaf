package app.layout.grouping;

import app.base.DataProvider;
import app.base.NodeRef;
import app.layout.Graph;

/** Tells the nodes that anchor edges inside their area: the group nodes, which have insets. */
public class AnchorSelector {
  private DataProvider insets;

  public AnchorSelector(Graph graph) {
    insets = graph.getAttributes(GroupingKeys.INSETS);
  }

  public boolean hasAnchor(NodeRef node) {
    return insets != null && insets.get(node) != null;
  }

  /** Lets go of the graph's data; from then on no node has an anchor. */
  public void dispose() {
    insets = null;
  }
}

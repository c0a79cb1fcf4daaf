package app.view;

import app.io.graphml.GraphItem;

/**
 * A port of a node, owned by the BaseNodeRealizer it was added to.
 */
public class NodePort extends PortHolder implements GraphItem {
  BaseNodeRealizer owner;

  /** Returns the realizer that owns this port, or null. */
  public BaseNodeRealizer getOwner() {
    return owner;
  }
}

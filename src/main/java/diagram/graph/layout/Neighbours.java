package diagram.graph.layout;

import java.util.HashMap;

import app.base.DataProvider;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.layout.Graph;

/**
 * The nodes attached to an owner, as the graph's node map under OWNER_KEY gives them; they move
 * with their owner. The visible nodes are read once, when the helper is made.
 */
public class Neighbours {
  /** Key of the node map that gives each attached node its owner. */
  public static final Object OWNER_KEY = new Object();
  private final DataProvider owners;
  private final HashMap next = new HashMap();

  public Neighbours(Graph graph) {
    owners = graph.getDataProvider(OWNER_KEY);
    if (owners != null) {
      for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
        Object owner = owners.get(it.node());
        if (owner != null) {
          next.put(it.node(), next.get(owner));
          next.put(owner, it.node());
        }
      }
    }
  }

  public boolean isAttached(NodeRef node) {
    return owners != null && owners.get(node) != null;
  }

  /** Given an owner, its first attached node; given an attached node, the next one; else null. */
  public NodeRef getNextAttached(NodeRef node) {
    return (NodeRef) next.get(node);
  }

  public void dispose() {
    next.clear();
  }
}

package app.base;

import java.util.Collection;

/** A list of nodes. */
public class NodeList extends Sequence {
  public NodeList() {
  }

  public NodeList(NodeRef node) {
    add(node);
  }

  public NodeList(NodeIterator nodes) {
    appendAll(nodes);
  }

  public NodeList(Collection nodes) {
    super(nodes);
  }

  /** Inserts the node at the head. */
  public void addNode(NodeRef node) {
    add(0, node);
  }

  /** Appends every remaining node of the iterator. */
  public void appendAll(NodeIterator nodes) {
    for (; nodes.ok(); nodes.next()) {
      add(nodes.node());
    }
  }

  public NodeRef firstNode() {
    return (NodeRef) first();
  }

  /** Empties the list. */
  public void reset() {
    clear();
  }

  public NodeIterator nodes() {
    return new NodeIterator(toArray());
  }

  public NodeRef popFirst() {
    return (NodeRef) super.popFirst();
  }
}

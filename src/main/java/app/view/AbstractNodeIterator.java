package app.view;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.base.NodeList;
import app.base.NodeRef;

/**
 * Iterates over nodes of a graph that are found lazily: {@link #advance()} queues nodes in
 * {@code pending} whenever it is empty. Only nodes of the graph with at least the given number of
 * outgoing (sources) or incoming (targets) edges are queued.
 */
abstract class AbstractNodeIterator implements Iterator {
  final NodeList pending = new NodeList();
  private final Graph graph;
  private final int minDegree;

  AbstractNodeIterator(Graph graph, int minDegree) {
    this.graph = graph;
    this.minDegree = minDegree;
  }

  /** Queues nodes until one is pending or none are left. */
  abstract void advance();

  public boolean hasNext() {
    if (pending.isEmpty()) {
      advance();
    }
    return !pending.isEmpty();
  }

  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return pending.popFirst();
  }

  void addSources(NodeRef node) {
    if (graph.contains(node) && node.outDegree() >= minDegree) {
      pending.add(node);
    }
  }

  void addTargets(NodeRef node) {
    if (graph.contains(node) && node.inDegree() >= minDegree) {
      pending.add(node);
    }
  }
}

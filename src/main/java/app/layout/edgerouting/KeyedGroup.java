package app.layout.edgerouting;

import app.base.EdgeList;

/** The edges that meet a node under one key. */
class KeyedGroup {
  Object key;
  EdgeList edges = new EdgeList();

  KeyedGroup(Object key) {
    this.key = key;
  }
}

package M.l.hierarchy;

import app.base.NodeRef;

/** Called once per node of a traversal, in visit order. */
public interface NodeVisitor {
  void visitNode(NodeRef node);
}

/*
 * Callback that receives one NodeRealizer for each visit call.
 */
package app.view;

public interface ElementVisitor {
  void visit(NodeRealizer realizer);
}

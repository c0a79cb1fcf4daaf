/*
 * A SelectionAction with extend set to true, so new edges run from the selected nodes to the new
 * node.
 */
package app.view;

public class ExtendSelectionAction extends SelectionAction {
  public ExtendSelectionAction(GraphView view) {
    super(view, true);
  }
}

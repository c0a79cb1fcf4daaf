package app.view;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ActionMap;

/**
 * The actions of a graph view, put into the view's action map under the names "activate",
 * "select" and "extendSelection".
 */
public class ViewActions {
  private final GraphView view;

  public ViewActions(GraphView view) {
    this.view = view;
    ActionMap actions = view.getActionMap();
    actions.put("activate", new ActivateAction(this, "activate"));
    actions.put("select", new SelectionAction(view, false));
    actions.put("extendSelection", new ExtendSelectionAction(view));
  }

  /** The view the event came from (its source or a component inside it), else the fallback. */
  static GraphView findView(ActionEvent e, GraphView fallback) {
    for (Object c = e.getSource(); c instanceof Component; c = ((Component) c).getParent()) {
      if (c instanceof GraphView) {
        return (GraphView) c;
      }
    }
    return fallback;
  }

  GraphView getView(ActionEvent e) {
    return findView(e, view);
  }

  /** Mode 2 activates the view: it asks for the keyboard focus. Other modes do nothing. */
  void perform(byte mode, GraphView view) {
    if (mode == 2) {
      view.requestFocusInWindow();
    }
  }
}

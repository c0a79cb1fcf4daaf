/*
 * Swing action that asks its ViewActions to perform operation code 2 on the view found from the
 * triggering event.
 */
package app.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActivateAction extends AbstractAction {
  private final ViewActions outer;

  ActivateAction(ViewActions outer, String name) {
    super(name);
    this.outer = outer;
  }

  public void actionPerformed(ActionEvent evt) {
    this.outer
        .perform((byte) 2,
            this.outer.getView(evt));
  }
}

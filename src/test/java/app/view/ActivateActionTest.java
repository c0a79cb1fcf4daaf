/*
 * Checks the "activate" action that ViewActions puts into a view's action map: it focuses the view
 * the event's source belongs to. Each call to requestFocusInWindow is recorded, so the list shows
 * which view each event activated, in order.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JPanel;

import org.junit.Test;

public class ActivateActionTest {
  private final ArrayList activated = new ArrayList();

  /**
   * requestFocusInWindow only records the view and reports success.
   */
  private GraphView view() {
    return new GraphView(new Graph()) {
      public boolean requestFocusInWindow() {
        activated.add(this);
        return true;
      }
    };
  }

  @Test
  public void activatesTheViewTheEventCameFrom() {
    GraphView own = view();
    GraphView other = view();
    new ViewActions(own);
    JPanel inside = new JPanel();
    // inside is a child of other, so an event from inside is expected to activate other.
    other.add(inside);
    Action action = own.getActionMap().get("activate");
    action.actionPerformed(new ActionEvent(other, 0, null));
    action.actionPerformed(new ActionEvent(inside, 0, null));
    // An event from outside any view activates the view the actions belong to.
    action.actionPerformed(new ActionEvent("menu", 0, null));
    // Events from other and from inside both activate other; the plain string source falls back to
    // own.
    assertEquals(Arrays.asList(new Object[] {other, other, own}), activated);
  }
}

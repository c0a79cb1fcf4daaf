/*
 * Checks ViewMode's grabbed key handling: while a grab key is held, a change of modifier keys
 * replays the last mouse event with the new modifiers. grabKey puts a key listener on the canvas,
 * and releasing the grabbed key removes it. Mouse events go in through the mode's own mouse
 * methods, and key events go straight to the canvas's first key listener.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class ModifierKeyHandlerTest {
  private final JPanel canvas = new JPanel();
  private final ViewMode mode = new ViewMode(canvas, ActionEvent.SHIFT_MASK);

  /**
   * All events come from the canvas at (5, 6) with one click and no modifiers.
   */
  private MouseEvent mouse(int id, long when) {
    return new MouseEvent(canvas, id, when, 0, 5, 6, 1, false);
  }

  /**
   * Calls the listener directly, so it works without focus or a visible window.
   */
  private void key(int id, int modifiers, int code) {
    KeyEvent e = new KeyEvent(canvas, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
    if (id == KeyEvent.KEY_PRESSED) {
      canvas.getKeyListeners()[0].keyPressed(e);
    } else {
      canvas.getKeyListeners()[0].keyReleased(e);
    }
  }

  @Test
  public void modifierChangeReplaysLastMouseEventUntilGrabKeyIsReleased() {
    mode.grabKey(KeyEvent.VK_E);
    mode.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 10));
    mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 20));
    key(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT);
    // The replay is timestamped 21, one after the drag at 20, and carries the Shift mask.
    assertEquals(21, mode.lastDragEvent.getWhen());
    assertEquals(InputEvent.SHIFT_DOWN_MASK, mode.lastDragEvent.getModifiersEx());
    // The move at 10 is left as it was, since the drag came after it.
    assertEquals(10, mode.lastMoveEvent.getWhen());

    // Released at 25: the drag is not replayed any more; a later move is.
    mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 25));
    key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_SHIFT);
    // After the button is released, releasing Shift does not replay the drag; it keeps time 21.
    assertEquals(21, mode.lastDragEvent.getWhen());
    mode.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 30));
    key(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT);
    // Now the move at 30 is replayed, at 31.
    assertEquals(31, mode.lastMoveEvent.getWhen());
    assertTrue(ViewMode.isKeyGrabbed(mode));

    key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_E);
    assertFalse(ViewMode.isKeyGrabbed(mode));
    // Releasing E ends the grab and removes the listener.
    assertEquals(0, canvas.getKeyListeners().length);
  }
}

/*
 * Key listener that replays the latest mouse event when a modifier key changes during editing, so
 * the mode sees the new modifier state without the mouse moving. It also ends a key grab and
 * detaches itself.
 */
package app.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class ModifierKeyHandler implements KeyListener {
  private final ViewMode outer;

  ModifierKeyHandler(ViewMode outer) {
    this.outer = outer;
  }

  /**
   * Acts only when the modifier-mask test on the key event disagrees with the mode's recorded
   * modifier state. For example, pressing a masked key while that state reads inactive triggers a
   * replay.
   */
  private void handleModifierEvent(KeyEvent e) {
    if (outer.isEditing() && ((e.getModifiers() & outer
        .getModifierMask()) != 0) != ViewMode.isModifierActive(outer)) {
      // Both a move and a drag event must have been recorded before anything is replayed.
      if (this.outer.lastMoveEvent != null && this.outer.lastDragEvent != null) {
        // Replays the latest mouse event with the changed modifiers.
        if (this.outer.lastMoveEvent.getWhen() < this.outer.lastDragEvent.getWhen()) {
          // A release at or after the latest drag means that drag is over, so nothing is replayed.
          if (this.outer.lastReleaseEvent != null
              && this.outer.lastReleaseEvent.getWhen() >= this.outer.lastDragEvent.getWhen()) {
            return;
          }
          // The copy keeps the drag's component, id and position, but takes its modifiers from the
          // key event and its timestamp one later.
          this.outer.mouseDragged(new MouseEvent(this.outer.lastDragEvent
              .getComponent(),
              this.outer.lastDragEvent.getID(),
              this.outer.lastDragEvent
                  .getWhen() + 1L,
              e.getModifiersEx(), this.outer.lastDragEvent.getX(), this.outer.lastDragEvent
                  .getY(), 0, false));
          if (!NodeRealizer.flag) {
            return;
          }
        }
        // The move is replayed only if no release came after it.
        if (this.outer.lastReleaseEvent == null
            || this.outer.lastReleaseEvent.getWhen() < this.outer.lastMoveEvent.getWhen()) {
          this.outer.mouseMoved(new MouseEvent(this.outer.lastMoveEvent.getComponent(),
              this.outer.lastMoveEvent.getID(),
              this.outer.lastMoveEvent.getWhen() + 1L,
              e.getModifiersEx(),
              this.outer.lastMoveEvent.getX(),
              this.outer.lastMoveEvent.getY(), 0, false));
        }
      }
    }
  }

  // implements KeyListener
  public void keyTyped(KeyEvent e) {
    // ignored
  }

  // implements KeyListener
  public void keyPressed(KeyEvent e) {
    handleModifierEvent(e);
  }

  // implements KeyListener
  public void keyReleased(KeyEvent e) {
    handleModifierEvent(e);
    // Releases the grab only when no drag is running and the released key is the grab key. A grab
    // key code of zero never matches.
    if (!ViewMode.isDragging(this.outer)
        && ViewMode.isKeyGrabbed(this.outer)
        && ViewMode.getGrabKeyCode(this.outer) != 0
        && e.getKeyCode() == ViewMode.getGrabKeyCode(this.outer)) {
      this.outer.releaseGrab();
    }
    // Once no key is grabbed, this listener unhooks itself from the canvas and clears the mode's
    // reference to it.
    if (!ViewMode.isKeyGrabbed(this.outer)) {
      this.outer.canvas.removeKeyListener(this);
      ViewMode.setKeyHandler(this.outer, null);
    }
  }
}

package app.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse-driven mode on a view's canvas. It records the last move, drag and release. It edits
 * while it drags or holds a key grab; under a key grab a {@link ModifierKeyHandler} on the canvas
 * lets modifier changes reach it without the mouse moving.
 */
class ViewMode extends MouseAdapter {
  final Component canvas;
  MouseEvent lastMoveEvent;
  MouseEvent lastDragEvent;
  MouseEvent lastReleaseEvent;
  private final int modifierMask;
  private boolean modifierActive;
  private boolean dragging;
  private boolean keyGrabbed;
  private int grabKeyCode;
  private ModifierKeyHandler keyHandler;

  /** Listens to the canvas; the mask selects the modifiers (InputEvent.getModifiers) it heeds. */
  ViewMode(Component canvas, int modifierMask) {
    this.canvas = canvas;
    this.modifierMask = modifierMask;
    canvas.addMouseListener(this);
    canvas.addMouseMotionListener(this);
  }

  boolean isEditing() {
    return dragging || keyGrabbed;
  }

  int getModifierMask() {
    return modifierMask;
  }

  public void mouseMoved(MouseEvent e) {
    lastMoveEvent = e;
    modifierActive = (e.getModifiers() & modifierMask) != 0;
  }

  public void mouseDragged(MouseEvent e) {
    lastDragEvent = e;
    dragging = true;
    modifierActive = (e.getModifiers() & modifierMask) != 0;
  }

  public void mouseReleased(MouseEvent e) {
    lastReleaseEvent = e;
    dragging = false;
  }

  /**
   * Grabs the keyboard until the key with the given code is released (0: no such key) or
   * {@link #releaseGrab()} is called.
   */
  void grabKey(int keyCode) {
    keyGrabbed = true;
    grabKeyCode = keyCode;
    if (keyHandler == null) {
      keyHandler = new ModifierKeyHandler(this);
      canvas.addKeyListener(keyHandler);
    }
  }

  /** Ends the key grab; the handler detaches at the next key release. */
  void releaseGrab() {
    keyGrabbed = false;
    grabKeyCode = 0;
  }

  static boolean isModifierActive(ViewMode mode) {
    return mode.modifierActive;
  }

  static boolean isDragging(ViewMode mode) {
    return mode.dragging;
  }

  static boolean isKeyGrabbed(ViewMode mode) {
    return mode.keyGrabbed;
  }

  static int getGrabKeyCode(ViewMode mode) {
    return mode.grabKeyCode;
  }

  static void setKeyHandler(ViewMode mode, ModifierKeyHandler handler) {
    mode.keyHandler = handler;
  }
}

package app.view;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

/**
 * Starts a drag of its drag data when a drag gesture is recognized. The data is kept until the
 * drag ends.
 */
class DnDHandler implements DragGestureListener {
  Transferable dragData;
  final DragEndListener endListener = new DragEndListener(this);

  public void dragGestureRecognized(DragGestureEvent e) {
    if (dragData != null) {
      e.startDrag(null, dragData, endListener);
    }
  }

  static void setDragData(DnDHandler handler, Transferable data) {
    handler.dragData = data;
  }
}

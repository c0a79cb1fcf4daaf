/*
 * Drag-source listener that clears its DnDHandler's drag data once a drag ends, whether it dropped
 * or was cancelled.
 */
package app.view;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndListener extends DragSourceAdapter {

  /**
   * The handler whose drag data is reset; the reset goes through the static
   * DnDHandler.setDragData.
   */
  private final DnDHandler outer;

  DragEndListener(DnDHandler outer) {
    this.outer = outer;
  }

  // implements DragSourceListener
  public void dragDropEnd(DragSourceDropEvent e) {
    DnDHandler.setDragData(outer, null);
  }
}

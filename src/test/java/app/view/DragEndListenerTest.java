/*
 * Checks that finishing a drag clears the drag data stored on the handler; the end listener is
 * called with a null event.
 */
package app.view;

import static org.junit.Assert.*;

import java.awt.datatransfer.StringSelection;

import org.junit.Test;

public class DragEndListenerTest {
  @Test
  public void dragEndClearsDragData() {
    DnDHandler handler = new DnDHandler();
    DnDHandler.setDragData(handler, new StringSelection("node"));
    handler.endListener.dragDropEnd(null);
    assertNull(handler.dragData);
  }
}

/*
 * Port that draws nothing and keeps the location copied from the given port.
 */
package app.view;

import java.awt.Graphics2D;

final class InvisiblePort extends Port {
  InvisiblePort(Port delegate) {
    super(delegate);
  }

  public void paint(Graphics2D g, NodeRealizer realizer) {
  }
}

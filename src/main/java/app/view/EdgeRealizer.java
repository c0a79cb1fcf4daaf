package app.view;

import java.awt.Graphics2D;

/**
 * Draws an edge between two node realizers. It owns the ports at its two ends.
 */
public class EdgeRealizer extends ElementRealizer {
  private final NodeRealizer source, target;
  private final Port sourcePort;
  private boolean selected;

  public EdgeRealizer(NodeRealizer source, NodeRealizer target, Port sourcePort, Port targetPort) {
    this.source = source;
    this.target = target;
    this.sourcePort = sourcePort;
    sourcePort.setOwner(this);
    targetPort.setOwner(this);
  }

  /** Ports are drawn only for a selected edge. */
  static boolean isPortPaintable(EdgeRealizer owner, Graphics2D g) {
    return owner != null && owner.selected;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Port getSourcePort() {
    return sourcePort;
  }

  public NodeRealizer getSourceRealizer() {
    return source;
  }

  public NodeRealizer getTargetRealizer() {
    return target;
  }
}

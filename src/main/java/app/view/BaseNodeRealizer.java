package app.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A node realizer that owns node ports.
 */
public class BaseNodeRealizer extends NodeRealizer {
  final List ports = new ArrayList();

  /** Adds a port to this realizer, which becomes its owner. */
  public void addPort(NodePort port) {
    ports.add(port);
    port.owner = this;
  }

  /** A reference to one of this realizer's ports: its index, or -1 for a port it doesn't own. */
  public Object getPortReference(NodePort port) {
    return Integer.valueOf(ports.indexOf(port));
  }
}

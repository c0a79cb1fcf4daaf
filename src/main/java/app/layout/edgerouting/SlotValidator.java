package app.layout.edgerouting;

import app.geom.Rect;
import app.layout.EdgeSpec;
import app.layout.PortCandidate;

/** Checks a port candidate for an edge end. */
final class SlotValidator {
  private SlotValidator() {
  }

  /**
   * Whether the end can take the slot: the slot's offset from the node centre lies within the
   * node's box, and its side agrees with the side the end's spec asks for (255 agrees with all).
   */
  static boolean check(Rect bounds, EdgeInfo info, PortCandidate slot, boolean source) {
    EdgeSpec spec = info.specs[EdgeInfo.end(source)];
    if (spec != null && spec.getSide() != 255 && slot.getSide() != 255 && spec.getSide() != slot.getSide()) {
      return false;
    }
    return Math.abs(slot.getX()) <= bounds.width / 2 && Math.abs(slot.getY()) <= bounds.height / 2;
  }
}

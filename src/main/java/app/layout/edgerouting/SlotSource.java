package app.layout.edgerouting;

import java.util.List;

import app.base.Edge;

/** Points an edge of a bundle offers for placing its hub. */
interface SlotSource {
  boolean hasSlots(Edge edge);

  /** The points, from the edge's source end on. */
  List getSlots(Edge edge);
}

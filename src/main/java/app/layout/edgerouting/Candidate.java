package app.layout.edgerouting;

import app.geom.Rect;

/** A box that one of an edge's labels takes. */
class Candidate {
  private final Rect rect;

  Candidate(Rect rect) {
    this.rect = rect;
  }

  Rect getRect() {
    return rect;
  }
}

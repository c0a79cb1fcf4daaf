package app.layout.edgerouting;

import java.util.List;

/**
 * An edge's port settings: the gaps (least lengths of its first and last segment), points its
 * route is to follow, whether its bundle is forced, the alignment and the style.
 */
class PortInfo {
  private double startGap;
  private double endGap;
  private List points;
  private boolean forced;
  private byte align;
  private PortStyle style = new PortStyle();

  /** A copy with its own style. */
  PortInfo copy() {
    PortInfo copy = new PortInfo();
    copy.startGap = startGap;
    copy.endGap = endGap;
    copy.points = points;
    copy.forced = forced;
    copy.align = align;
    copy.style.setSpacing(style.getSpacing());
    copy.style.setPadding(style.getPadding());
    return copy;
  }

  double getStartGap() {
    return startGap;
  }

  void setStartGap(double gap) {
    startGap = gap;
  }

  double getEndGap() {
    return endGap;
  }

  void setEndGap(double gap) {
    endGap = gap;
  }

  List getPoints() {
    return points;
  }

  void setPoints(List points) {
    this.points = points;
  }

  boolean isForced() {
    return forced;
  }

  void setForced(boolean forced) {
    this.forced = forced;
  }

  void setAlign(byte align) {
    this.align = align;
  }

  PortStyle getStyle() {
    return style;
  }
}

package app.view;

import java.awt.geom.Rectangle2D;

/** Scratch geometry shared by painting code, so painting creates no objects. */
final class PaintCache {
  private static final PaintCache INSTANCE = new PaintCache();

  final Rectangle2D.Double rect = new Rectangle2D.Double();

  static PaintCache getInstance() {
    return INSTANCE;
  }
}

/*
 * A Rect under its own type; the copy constructor takes the four fields of another box.
 */
package app.geom;

/** The box a label occupies. */
public class LabelBox extends Rect {
  public LabelBox(double x, double y, double width, double height) {
    super(x, y, width, height);
  }

  public LabelBox(LabelBox box) {
    this(box.x, box.y, box.width, box.height);
  }
}

package app.layout;

/** The width and height of a label. */
public class LabelSize {
  public final double width;
  public final double height;

  public LabelSize(double width, double height) {
    this.width = width;
    this.height = height;
  }
}

/*
 * Holds a node's box as its top-left corner and size, starting at the origin with a 30 by 30 size.
 */
package app.layout;

/** A node's box: its top-left corner and its size. */
public class NodeLayout {
  private double x;
  private double y;
  private double width = 30;
  private double height = 30;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Centres the box using its current size, so set the size first: a 30 by 30 box centred at (50,
   * 50) gets its corner at (35, 35).
   */
  public void setCenter(double x, double y) {
    setLocation(x - width / 2, y - height / 2);
  }
}

package app.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.geom.Point;
import M.io.FormatException;

/**
 * A port is an attachment point for an edge. Its location is given as an
 * offset from the center of a <code>NodeRealizer</code>.
 */
public class Port {
  /**
   * Offsets from the node center, not absolute coordinates.
   */
  protected double x, y;

  protected EdgeRealizer owner;

  /** Constructs an instance of <code>Port</code>. */
  public Port() {
    this(0.0d, 0.0d);
  }

  /**
   * Constructs an instance of <code>Port</code> with the provided location.
   */
  public Port(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Constructs an instance of <code>Port</code> as a copy of the parameter. */
  public Port(Port p) {
    this(p.x, p.y);
  }

  /** Creates an identical copy of this instance. */
  public Port copy() {
    return new Port(x, y);
  }

  /**
   * Creates a transformed copy of this port.
   * 
   * @return a copy of this port whose x-coordinate is this port's y-coordinate
   *         and whose y-coordinate is this port's negated x-coordinate.
   */
  public Port mirror() {
    // A quarter turn, so (3, 4) becomes (4, -3).
    return new Port(getY(), -getX());
  }

  /** Sets the owner of this instance. */
  void setOwner(EdgeRealizer newOwner) {
    this.owner = newOwner;
  }

  /** Returns the owner of this instance. */
  public EdgeRealizer getOwner() {
    return owner;
  }

  public boolean hitTest(NodeRealizer realizer, double innerX, double innerY, double outerX,
      double outerY, Point2D result) {
    // Ignores this port's offset and asks the node realizer for the intersection.
    return realizer.findIntersection(innerX, innerY, outerX, outerY, result);
  }

  public void paint(Graphics2D vg2d, NodeRealizer realizer) {
    if (EdgeRealizer.isPortPaintable(owner, vg2d)) {
      final double size = 6.0d;
      Rectangle2D.Double rect = PaintCache.getInstance().rect;
      rect.height = rect.width = size;
      // Centers the 6x6 square on the port, so a port at screen (100, 50) fills from (97, 47).
      rect.x = getScreenX(realizer) - (size * 0.5d);
      rect.y = getScreenY(realizer) - (size * 0.5d);
      vg2d.setColor(Color.black);
      vg2d.fill(rect);
    }
  }

  protected void notifyChanged() {
    if (owner != null) {
      owner.setDirty();
    }
  }

  public boolean isHit(double i_x, double i_y) {
    // Requires an owner. Only ports of a selected edge can be hit.
    if (owner.isSelected()) {
      NodeRealizer realizer;
      // This is the source port only if it is the owner's source port instance. Otherwise it is
      // placed against the target node.
      if (owner.getSourcePort() == this) {
        realizer = owner.getSourceRealizer();
        if (NodeRealizer.flag) {
          realizer = owner.getTargetRealizer();
        }
      } else {
        realizer = owner.getTargetRealizer();
      }
      final double _x = getScreenX(realizer);
      final double _y = getScreenY(realizer);
      // The hit area is the same 6x6 square as the painted marker, with its borders included.
      return ((_x - 3.0d) <= i_x) && ((_x + 3.0d) >= i_x) && ((_y - 3.0d) <= i_y) && ((_y + 3.0d) >= i_y);
    }
    return false;
  }

  /**
   * Requires an owner and uses the same source or target choice as isHit.
   */
  Point getLocation() {
    NodeRealizer realizer;
    if (owner.getSourcePort() == this) {
      realizer = owner.getSourceRealizer();
      if (NodeRealizer.flag) {
        realizer = owner.getTargetRealizer();
      }
    } else {
      realizer = owner.getTargetRealizer();
    }
    return new Point(getScreenX(realizer), getScreenY(realizer));
  }

  public void includeIn(Rectangle2D bounds, NodeRealizer realizer) {
    bounds.add(getScreenX(realizer), getScreenY(realizer));
  }

  /** Returns the x-coordinate of this port. */
  public double getX() {
    return x;
  }

  /** Returns the y-coordinate of this port. */
  public double getY() {
    return y;
  }

  public double getScreenX(NodeRealizer realizer) {
    // Screen position is the node center plus the offset, so center (100, 50) with offset (-10, 5)
    // gives (90, 55).
    return realizer.getCenterX() + x;
  }

  public double getScreenY(NodeRealizer realizer) {
    return realizer.getCenterY() + y;
  }

  /**
   * Sets the x-coordinate of this port to the value specified as parameter.
   * 
   * @param x
   *          the new requested x-coordinate of this port.
   */
  public void setX(double x) {
    // Marks the owner dirty before changing the value, even when the value stays the same. Without
    // an owner nothing is notified.
    notifyChanged();
    this.x = x;
  }

  /**
   * Sets the y-coordinate of this port to the value specified as parameter.
   * 
   * @param y
   *          the new requested y-coordinate of this port.
   */
  public void setY(double y) {
    notifyChanged();
    this.y = y;
  }

  /**
   * Sets the x- and y-coordinate relative to the owner's center to the
   * provided values.
   * 
   * @param x
   *          the new requested x-coordinate of this port.
   * @param y
   *          the new requested y-coordinate of this port.
   */
  public void setLocation(double x, double y) {
    notifyChanged();
    this.x = x;
    this.y = y;
  }

  /**
   * Writes this <code>Port</code> to an ObjectOutputStream.
   */
  public void write(ObjectOutputStream oos) throws IOException {
    // Writes version byte 1 and then x and y as floats, so doubles lose precision on a round trip.
    oos.writeByte(1);
    oos.writeFloat((float) this.x);
    oos.writeFloat((float) this.y);
  }

  /**
   * Initializes this <code>Port</code> from an ObjectInputStream.
   */
  public void read(ObjectInputStream ois) throws IOException,
      ClassNotFoundException {
    boolean flag = NodeRealizer.flag;
    // Version 0 carries one extra byte before the coordinates, which is read and discarded. Any
    // other version throws FormatException.
    switch (ois.readByte()) {
      case 0:
        ois.readByte();
        this.x = ois.readFloat();
        this.y = ois.readFloat();
        if (!flag) {
          return;
        }
        // fall through
      case 1:
        this.x = ois.readFloat();
        this.y = ois.readFloat();
        if (!flag) {
          return;
        }
        // fall through
      default:
        /* unknown format version */
        throw new FormatException();
    }
  }

  public String toString() {
    // Prints the raw offsets, not screen coordinates.
    return (new StringBuffer())//
        .append("Port: (").append(getX())
        .append(',').append(getY()).append(')')
        .toString();
  }

}

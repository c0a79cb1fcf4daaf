/*
 * Checks Port, a point offset from the center of one end node of its edge. Nodes come from
 * node(...), and ports are attached through an EdgeRealizer. The tests cover location, hit
 * testing, painting, dirty marking, streaming, mirroring, copying and border crossing. Hit testing
 * and painting respond only while the owning edge is selected.
 */
package app.view;

import static org.junit.Assert.*;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import M.io.FormatException;
import org.junit.Test;

public class PortTest {
  private static NodeRealizer node(double x, double y, double w, double h) {
    NodeRealizer r = new NodeRealizer();
    r.setFrame(x, y, w, h);
    return r;
  }

  @Test
  public void hitAndLocationUseTheOwnEndsNodeOnlyWhenSelected() {
    Port sp = new Port(-10, 5), tp = new Port(1, 1);
    // Source port: center (100, 50) plus (-10, 5) is (90, 55); target port: center (5, 5) plus (1,
    // 1) is (6, 6).
    EdgeRealizer e = new EdgeRealizer(node(80, 40, 40, 20), node(0, 0, 10, 10), sp, tp);
    assertFalse(sp.isHit(90, 55));
    e.setSelected(true);
    // A hit counts within 3 of the location on each axis: (93, 58) is 3 off on both axes, while x
    // 93.5 is 3.5 off.
    assertTrue(sp.isHit(93, 58));
    assertFalse(sp.isHit(93.5, 55));
    assertEquals(new Point(90, 55), sp.getLocation());
    assertEquals(new Point(6, 6), tp.getLocation());
    assertTrue(tp.isHit(3, 9));
    Rectangle2D bounds = new Rectangle2D.Double(0, 0, 1, 1);
    sp.includeIn(bounds, e.getSourceRealizer());
    assertEquals(new Rectangle2D.Double(0, 0, 90, 55), bounds);
  }

  @Test
  public void paintDrawsMarkerOnlyForPaintableOwner() {
    NodeRealizer n = node(0, 0, 20, 20);
    Port p = new Port(), q = new Port();
    EdgeRealizer e = new EdgeRealizer(n, n, p, q);
    assertEquals(0, black(p, n));
    assertEquals(0, black(new Port(), n));
    e.setSelected(true);
    assertEquals(36, black(p, n));
    Port hidden = new InvisiblePort(p);
    new EdgeRealizer(n, n, hidden, new Port()).setSelected(true);
    assertEquals(0, black(hidden, n));
  }

  /**
   * Counts the pure black pixels left after the port paints on white; the alpha byte is masked off
   * before the compare.
   */
  private static int black(Port p, NodeRealizer n) {
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(java.awt.Color.white);
    g.fillRect(0, 0, 20, 20);
    p.paint(g, n);
    int count = 0;
    for (int i = 0; i < 20; i++)
      for (int j = 0; j < 20; j++)
        if ((img.getRGB(i, j) & 0xffffff) == 0) count++;
    return count;
  }

  @Test
  public void settersMarkOwnerDirty() {
    Port p = new Port();
    p.setX(1);
    EdgeRealizer e = new EdgeRealizer(new NodeRealizer(), new NodeRealizer(), p, new Port());
    // Building the edge leaves it clean even though x was set earlier; only a change made while
    // the port is owned dirties it.
    assertFalse(e.isDirty());
    p.setY(2);
    assertTrue(e.isDirty());
    assertEquals("Port: (1.0,2.0)", p.toString());
  }

  @Test
  public void writeAndReadVersions() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    new Port(0.1, -2.5).write(out);
    // A hand-written record starting with byte 0 and carrying the floats 3 and 4 follows the
    // port's own; the closing byte 2 starts a record that read rejects.
    out.writeByte(0);
    out.writeByte(7);
    out.writeFloat(3);
    out.writeFloat(4);
    out.writeByte(2);
    out.close();
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    Port p = new Port();
    p.read(in);
    // Coordinates travel as floats, so 0.1 comes back as 0.1f widened to double.
    assertEquals((double) 0.1f, p.getX(), 0);
    assertEquals(-2.5, p.getY(), 0);
    p.read(in);
    assertEquals("Port: (3.0,4.0)", p.toString());
    try {
      p.read(in);
      fail();
    } catch (FormatException expected) {
    }
  }

  @Test
  public void mirrorTurnsAndCopyDropsOwner() {
    Port p = new Port(3, 4);
    new EdgeRealizer(new NodeRealizer(), new NodeRealizer(), p, new Port());
    assertEquals("Port: (4.0,-3.0)", p.mirror().toString());
    Port c = p.copy();
    assertEquals("Port: (3.0,4.0)", c.toString());
    assertNull(c.getOwner());
  }

  @Test
  public void hitTestFindsWhereTheLineLeavesTheNode() {
    NodeRealizer n = node(0, 0, 100, 50);
    Port p = new Port(5, 5);
    Point2D r = new Point2D.Double();
    // From the center (50, 25) of the 100 by 50 node, the line towards (150, 25) leaves at (100,
    // 25), and towards (0, -25) it meets y 0 at x 25.
    assertTrue(p.hitTest(n, 50, 25, 150, 25, r));
    assertEquals(new Point2D.Double(100, 25), r);
    assertTrue(p.hitTest(n, 50, 25, 0, -25, r));
    assertEquals(new Point2D.Double(25, 0), r);
    assertFalse(p.hitTest(n, -1, 25, 150, 25, r));
    assertFalse(p.hitTest(n, 50, 25, 60, 30, r));
  }
}

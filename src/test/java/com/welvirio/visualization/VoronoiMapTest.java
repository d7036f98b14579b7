/*
 * Checks two Voronoi builders: VoronoiMap.recalculate must give each leaf of a two-level map a
 * real polygon within the bounds, and the weighted cells of ButchersKnifeAlgorithm.run must cover
 * the box exactly.
 */
package com.welvirio.visualization;

import com.welvirio.visualization.voronoi.ButchersKnifeAlgorithm;
import com.welvirio.visualization.voronoi.ConvexPolygon;
import com.welvirio.visualization.voronoi.Point;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class VoronoiMapTest extends TestCase {

  public void testRecalculateGivesEveryLeafAPolygonInsideTheBounds() {
    VoronoiMap map = new VoronoiMap(new Rectangle(0, 0, 640, 480));
    List<VoronoiMap> leaves = new ArrayList<VoronoiMap>();
    for (String group : new String[] {"Banks", "Gold"}) {
      // Each of the two groups gets four leaves with weights 1 to 4; every leaf is also kept in a
      // flat list for the checks below.
      VoronoiMap g = new VoronoiMap(group, 3);
      for (int i = 1; i <= 4; i++) {
        VoronoiMap leaf = new VoronoiMap(group + i, i, 0.5, 1);
        g.add(leaf);
        leaves.add(leaf);
      }
      map.add(g);
    }

    map.recalculate();

    for (VoronoiMap leaf : leaves) {
      assertTrue(leaf.hasBeenCalculated());
      // A leaf counts as having a real cell only if its polygon has at least three vertices and a
      // positive area.
      assertTrue(leaf.polygon.numVertices() >= 3);
      assertTrue(leaf.polygon.area() > 0);
      for (int i = 0; i < leaf.polygon.numVertices(); i++) {
        Point p = leaf.polygon.getVertex(i);
        // The 1e-6 slack allows for rounding where cells are clipped at the edges of the 640x480
        // box.
        assertTrue(p.toString(), p.getX() >= -1e-6 && p.getX() <= 640 + 1e-6);
        assertTrue(p.toString(), p.getY() >= -1e-6 && p.getY() <= 480 + 1e-6);
      }
    }
  }

  /** The generators and weights of ButchersKnifeAlgorithm.main. */
  public void testButchersKnifeCellsCoverTheBox() {
    ConvexPolygon box = new ConvexPolygon(new Rectangle(0, 0, 640, 480));
    List<Point> generators = Arrays.asList(new Point(220.35, 213.53), new Point(219.12, 452.56),
        new Point(241.20, 234.74));

    List<ConvexPolygon> cells = ButchersKnifeAlgorithm.run(generators, Arrays.asList(15.0, 10.0, 21.0), box);

    assertEquals(3, cells.size());
    double total = 0;
    for (ConvexPolygon cell : cells) total += cell.area();
    // The cell areas summing to 640*480 = 307200 shows that the three cells fill the box with no
    // area left over.
    assertEquals(640 * 480, total, 1e-3);
    // A single weight for three generators is a size mismatch, and for it run returns null.
    assertNull(ButchersKnifeAlgorithm.run(generators, Arrays.asList(1.0), box));
  }
}

package com.welvirio.visualization.voronoi;

import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;

public class FortuneAlgorithmTest extends TestCase {

  /** The five sites of FortuneAlgorithmGui.main: four on the hull and one inside. */
  public void testHandleAllEventsBuildsTheDiagram() {
    FortuneAlgorithm algo = new FortuneAlgorithm(400, 400);
    algo.add(150, 100);
    algo.add(300, 150);
    algo.add(200, 200);
    algo.add(100, 250);
    algo.add(250, 300);

    algo.handleAllEvents();

    assertTrue(algo.done());
    assertEquals(5, algo.getMesh().getFaces().size());
    assertEquals(4, algo.getMesh().getVertices().size());
    assertEquals(8, algo.getMesh().getEdges().size());
    // Each vertex is equidistant from the three faces that meet there, so it is the centre of an
    // empty circle: no site lies closer to it than those three.
    for (Site v : algo.getMesh().getVertices()) {
      double[] d = new double[5];
      int i = 0;
      for (Site s : algo.getSites()) {
        d[i++] = new Point(v.getX(), v.getY()).distance(new Point(s.getX(), s.getY()));
      }
      java.util.Arrays.sort(d);
      assertEquals(d[0], d[2], 1e-6);
    }

    // Reset restarts the sweep over the same sites, faces included.
    algo.reset();
    algo.handleAllEvents();
    assertEquals(5, algo.getMesh().getFaces().size());
    assertEquals(4, algo.getMesh().getVertices().size());
  }

  /** Each queued circle event stays on the triple of the beach line at its index. */
  public void testCircleEventsFollowTheBeachLineWhenAnArcIsTrimmed() {
    FortuneAlgorithm algo = new FortuneAlgorithm(400, 400);
    algo.add(280, 70);
    algo.add(330, 140);
    algo.add(240, 340);
    while (!algo.done()) {
      algo.step();
      for (CircleEvent e : algo.getCircleEvents()) {
        int i = e.getBeachIndex();
        assertTrue(i >= 1 && i < algo.getBeachLine().size() - 1);
        assertSame(e.getLeftSite(), algo.getBeachLine().get(i - 1));
        assertSame(e.getCenterSite(), algo.getBeachLine().get(i));
        assertSame(e.getRightSite(), algo.getBeachLine().get(i + 1));
      }
    }
  }

  /** Four of these sites lie on one circle, so two circle events share a priority. */
  public void testCircleEventsOfEqualPriorityAreBothKept() {
    FortuneAlgorithm algo = new FortuneAlgorithm(400, 400);
    algo.add(380, 300);
    algo.add(190, 110);
    algo.add(170, 90);
    algo.add(380, 280);
    algo.add(20, 300);

    algo.handleAllEvents();

    assertTrue(algo.done());
  }

  public void testSitesOrderByYThenX() {
    Set<Site> sites = new TreeSet<Site>();
    sites.add(new Site(30, 10));
    sites.add(new Site(10, 10));
    sites.add(new Site(20, 5));
    sites.add(new Site(10, 10));

    assertEquals(3, sites.size());
    assertEquals("[(20.0 , 5.0), (10.0 , 10.0), (30.0 , 10.0)]", sites.toString());
    // Against a circle event only the priority counts.
    CircleEvent e = new CircleEvent(new Site(0, 0), new Site(10, 0), new Site(5, 5), 1);
    assertTrue(new Site(0, 0).compareTo(e) < 0);
  }
}

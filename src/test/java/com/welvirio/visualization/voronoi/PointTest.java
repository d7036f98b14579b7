/*
 * JUnit 3 tests that check Point's distance and squared distance, exact and tolerance-based
 * equality, interpolation by mixture, and one weighted bisector side test. Each test builds fresh
 * points, so no state is shared between tests.
 */
package com.welvirio.visualization.voronoi;

import junit.framework.TestCase;

public class PointTest extends TestCase {
    public PointTest()
    {

    }

    public void testZeroDistance()
    {
        Point p1 = new Point(1,1);
        Point p2 = new Point(1,1);

        // Coincident points must give zero for both measures; doubles are compared with a 0.0001
        // delta.
        assertEquals(0.0, p1.distance(p2), 0.0001);
        assertEquals(0.0, p1.squaredDistance(p2), 0.0001);
    }

    public void testTypicalDistance()
    {
        Point p1 = new Point(1,1);
        Point p2 = new Point(4,5);

        // A 3-4-5 triangle: offsets 3 and 4 give distance 5 and squared distance 25.
        assertEquals(5.0, p1.distance(p2), 0.0001);
        assertEquals(25.0, p1.squaredDistance(p2), 0.0001);
    }

    public void testExactEquality()
    {
        Point p1 = new Point(1,1);
        Point p2 = new Point(1,1);
        Point p3 = new Point(1,2);

        assertTrue(p1.equals(p2));
        assertFalse(p1.equals(p3));
    }

    public void testApproximateEquality()
    {
        Point p1 = new Point(1,1);
        Point p2 = new Point(1,1);
        Point p3 = new Point(1,2);
        Point p4 = new Point(1.0000001,1.0000007);
        Point p5 = new Point(1.009,1.0);
        Point p6 = new Point(1.01,1.01);


        assertTrue(p1.equals(p2,0.0001));
        assertFalse(p1.equals(p3,0.0001));
        assertTrue(p1.equals(p4,0.0001));
        // Offsets of 0.009 fall within 0.01, while 0.01 in both coordinates does not.
        assertTrue(p1.equals(p5,0.01));
        assertFalse(p1.equals(p6,0.01));
    }

    public void testMixtureSamePoint()
    {
        Point p1 = new Point(1,1);

        Point xx = p1.mixture(p1,0.5);
        assertTrue(xx.equals(p1,0.0001));
    }

    public void testMixtureTypical()
    {
        Point p1 = new Point(1,1);
        Point p2 = new Point(4,7);

        Point p3 = new Point(2,3);

        // Weight 0.333333 moves about a third of the way from p1 to p2: 1+3/3=2 and 1+6/3=3,
        // matching p3.
        Point xx = p1.mixture(p2,0.333333);
        assertTrue(xx.equals(p3,0.0001));
    }

    public void testWeightedBisector()
    {
        Point xx = new Point(150,100);
        Point n = new Point(300,150);
        Point p = new Point(0,480);

        // With weights 1.0 and 1.41, p is expected to report true for this pair of sites.
        assertTrue(p.whichSideOfWeightedBisector(xx,1.0,n,1.41));
    }

}

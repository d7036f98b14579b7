/*
 * Unit checks for Circle: the bottom edge, distance, the determinant, circles through three
 * points, and the zero circle for collinear points.
 */
package com.welvirio.visualization.voronoi;

import junit.framework.TestCase;

public class CircleTest extends TestCase {

  public void testBottom() {
    Circle c = new Circle(1, 2, 3);
    assertEquals(-1.0, c.getBottom(), 0.01);
  }

  public void testDistance() {
    // The differences 4 and 3 form a 3-4-5 triangle.
    assertEquals(5.0, Circle.distance(1, 2, 5, 5), 0.01);
  }

  public void testDet() {
    // Rows (1,1), (2,2), (3,1): the products are 7 minus 9, which gives -2.
    assertEquals(-2.0, Circle.det(1, 2, 3, 1, 2, 1), 0.01);
  }

  public void testThreePointsTypical() {
    Circle c0 = Circle.fromThreePoints(1, 1, 2, 2, 3, 1);
    assertEquals(2.0, c0.getX(), 0.01);
    assertEquals(1.0, c0.getY(), 0.01);
    assertEquals(1.0, c0.getRadius(), 0.01);

    Circle c1 = Circle.fromThreePoints(4, 1, -3, 7, 5, -2);
    assertEquals(-6.5, c1.getX(), 0.01);
    assertEquals(-4.166667, c1.getY(), 0.01);
    assertEquals(11.7023, c1.getRadius(), 0.01);
  }

  public void testThreePointsCollinear() {
    // All three points lie on one line of slope 5/3, so the determinant is zero.
    Circle c = Circle.fromThreePoints(1, 2, 4, 7, 7, 12);
    assertEquals(0.0, c.getX(), 0.01);
    assertEquals(0.0, c.getY(), 0.01);
    assertEquals(0.0, c.getRadius(), 0.01);
  }
}

/*
 * JUnit 3 tests (TestCase subclass, methods found by their "test" prefix) for the polygon geometry
 * helpers. Each test builds its own points and polygons and checks the result against values
 * worked out by hand. Point comparisons go through Point.equals with an explicit tolerance. The
 * tests cover the null returns for degenerate or out-of-segment inputs as well as the usual cases.
 */
package com.welvirio.visualization.voronoi;

import junit.framework.TestCase;

public class ConvexPolygonTest extends TestCase {

  // intersection tests

  public void testIntersectionIdenticalPair() {
    // With a equal to b, denom is (a-b)·(c-d), which is zero, so no bisector exists and null is
    // returned.
    assertNull(ConvexPolygon.intersection(new Point(1, 1), new Point(1, 1), new Point(0, 0), new Point(2, 0)));
  }

  public void testIntersectionParallelLines() {
    // The bisector of (0,1),(1,2) runs along (1,-1), parallel to segment c-d, so denom works out
    // to 0.
    assertNull(ConvexPolygon.intersection(new Point(0, 1), new Point(1, 2), new Point(0, 0), new Point(1, -1)));
  }

  public void testIntersectionOverlappingLines() {
    // The segment lies exactly on the bisector x+y=1, so denom is again zero rather than yielding
    // a point.
    assertNull(ConvexPolygon.intersection(new Point(0, 0), new Point(1, 1), new Point(0, 1), new Point(1, 0)));
  }

  public void testIntersectionVertical() {
    // The named direction is that of the bisector: x=0.5 here, which meets the segment on y=0 at
    // b1=0.5.
    assertTrue(ConvexPolygon.intersection(new Point(0, 1), new Point(1, 1), new Point(0, 0), new Point(1, 0))
        .equals(new Point(.5, 0), .001));
  }

  public void testIntersectionHorizontal() {
    assertTrue(ConvexPolygon.intersection(new Point(0, 0), new Point(0, 1), new Point(1, 1), new Point(1, 0))
        .equals(new Point(1, .5), .001));
  }

  public void testIntersectionTypical() {
    // The bisector is 2x+y=8, and the segment is (2-t, 5-3t), so t=0.2 gives (1.8, 4.4).
    assertTrue(ConvexPolygon.intersection(new Point(1, 1), new Point(5, 3), new Point(2, 5), new Point(1, 2))
        .equals(new Point(1.8, 4.4), .001));
  }

  public void testIntersectionMiss() {
    // The bisector x=2.5 gives b1=2.5 along a segment spanning x 0 to 1, which is outside [0,1].
    assertNull(ConvexPolygon.intersection(new Point(0, 1), new Point(5, 1), new Point(0, 0), new Point(1, 0)));
  }

  // weighted intersection tests

  public void testWeightedIntersectionIdenticalPair() {
    // Identical points make denom zero, so null is returned before squaredDistance would divide by
    // zero.
    assertNull(ConvexPolygon.weightedIntersection(new Point(1, 1), .1, new Point(1, 1), .1, new Point(0, 0), new Point(2, 0)));
  }

  public void testWeightedIntersectionParallelLines() {
    assertNull(ConvexPolygon.weightedIntersection(new Point(0, 1), .1, new Point(1, 2), .2, new Point(0, 0), new Point(1, -1)));
  }

  public void testWeightedIntersectionOverlappingLines() {
    assertNull(ConvexPolygon.weightedIntersection(new Point(0, 0), .1, new Point(1, 1), .1, new Point(0, 1), new Point(1, 0)));
  }

  public void testWeightedIntersectionVertical() {
    // The boundary fraction is 0.5+(0.01-0.09)/(2*1)=0.46 along P1 to P2, so it is the line
    // x=0.46.
    assertTrue(ConvexPolygon.weightedIntersection(new Point(0, 1), .1, new Point(1, 1), .3, new Point(0, 0), new Point(1, 0))
        .equals(new Point(.46, 0), .001));
  }

  public void testWeightedIntersectionHorizontal() {
    // The fraction is 0.5+(0.04-0.25)/2=0.395, so the boundary is y=0.395 and meets x=1 there.
    assertTrue(ConvexPolygon.weightedIntersection(new Point(0, 0), .2, new Point(0, 1), .5, new Point(1, 1), new Point(1, 0))
        .equals(new Point(1, .395), .001));
  }

  public void testWeightedIntersectionTypical() {
    Point P1 = new Point(1, 1);
    Point P2 = new Point(5, 3);
    Point A = new Point(2, 5);
    Point B = new Point(1, 2);
    // Here |P1P2|² is 20, so the fraction is 0.5-10/40=0.25, the foot is (2,1.5) and the boundary
    // is 2x+y=5.5. That meets (2-t,5-3t) at t=0.7.
    assertTrue(ConvexPolygon.weightedIntersection(P1, 0, P2, Math.sqrt(10), A, B)
        .equals(new Point(1.3, 2.9), .001));
  }

  public void testWeightedIntersection() {
    Point P1 = new Point(0, 2);
    Point P2 = new Point(0, 8);
    Point A = new Point(4, 1);
    Point B = new Point(0, 5);
    // Here the fraction is 0.5-12/72=1/3, placing the boundary at y=4, and the segment from (4,1)
    // reaches y=4 three quarters along, at x=1.
    assertTrue(
      ConvexPolygon.weightedIntersection(
        P1, 0,
        P2, Math.sqrt(12),
        A, B
      ).equals(new Point(1, 4), .001));
  }

  public void testWeightedIntersectionMiss() {
    // The fraction 0.5+(4-1)/50=0.56 puts the boundary at x=2.8, past the end of the segment.
    assertNull(ConvexPolygon.weightedIntersection(new Point(0, 1), 2, new Point(5, 1), 1, new Point(0, 0), new Point(1, 0)));
  }

  // area tests

  public void testAreaEmptyPolygon() {
    // With no vertices the shoelace loop never runs, so the sum stays 0.
    assertEquals(0, new ConvexPolygon().area(), .0001);
  }

  public void testAreaOneVertexPolygon() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    assertEquals(0, p.area(), .0001);
  }

  public void testAreaTwoVertexPolygon() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(1, 2));
    assertEquals(0, p.area(),.0001);
  }

  public void testAreaTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(2, 1));
    p.add(new Point(1, 2));
    assertEquals(.5, p.area(),.0001);
  }

  public void testAreaQuadrilateral() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(5, 2));
    p.add(new Point(7, 4));
    p.add(new Point(7, 6));
    p.add(new Point(5, 6));
    assertEquals(6, p.area(),.0001);
  }

  public void testNegativeArea() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(1, 2));
    p.add(new Point(2, 1));
    // Listing the vertices clockwise flips the sign of every shoelace term, giving -0.5.
    assertTrue(p.area() < 0);
  }

  // centroid tests

  public void testCentroidEmptyPolygon() {
    assertNull(new ConvexPolygon().centroid());
  }

  public void testCentroidOneVertexPolygon() {
    ConvexPolygon p = new ConvexPolygon();
    Point pt = new Point(1, 1);
    p.add(pt);
    assertTrue(p.centroid().equals(pt, .0001));
  }

  public void testCentroidTwoVertexPolygon() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(1, 2));
    Point pt = new Point(1, 1.5);
    assertTrue(p.centroid().equals(pt, .0001));
  }

  public void testCentroidTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(2, 1));
    p.add(new Point(1, 2));
    Point pt = new Point(1.333333, 1.333333);
    assertTrue(p.centroid().equals(pt, .0001));
  }

  public void testCentroidQuadrilateral() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(5, 2));
    p.add(new Point(7, 4));
    p.add(new Point(7, 6));
    p.add(new Point(5, 6));
    // The shoelace terms 6, 14, 12 and -20 give area 6. The moment sums 212 and 160 divided by 36
    // yield (5.889, 4.444).
    Point pt = new Point(5.888888, 4.444444);
    assertTrue(p.centroid().equals(pt, .0001));
  }

  public void testNegativeCentroid() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(1, 2));
    p.add(new Point(2, 1));
    Point pt = new Point(1.333333, 1.333333);
    // Both the moment sums and the area are negative for clockwise order, so their ratio still
    // gives the true centroid.
    assertTrue(p.centroid().equals(pt, .0001));
  }

  // truncate tests

  public void testTruncateSimpleTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(-4, 1));
    p.add(new Point(4, 1));
    p.add(new Point(0, 5));
    // The bisector is y=4, so the top is cut off at x=±1, leaving a trapezoid of area
    // (8+2)/2*3=15.
    ConvexPolygon p2 = p.truncate(new Point(0, 2), new Point(0, 6));
    assertEquals(4, p2.numVertices());
    assertEquals(15, p2.area(),.0001);
  }

  public void testTruncateQuadrilateral() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(5, 2));
    p.add(new Point(7, 4));
    p.add(new Point(7, 6));
    p.add(new Point(5, 6));
    // The bisector x+2y=16 drops (7,6) and (5,6) and adds crossings (7,4.5) and (5,5.5), so the
    // shoelace sum of 8 gives area 4.
    ConvexPolygon p2 = p.truncate(new Point(5.5, 4), new Point(6.5, 6));
    assertEquals(4, p2.numVertices());
    assertEquals(4, p2.area(),.0001);
  }

  // weighted truncate tests

  public void testWeightedTruncateSimpleTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(-4, 1));
    p.add(new Point(4, 1));
    p.add(new Point(0, 5));
    // The weighted boundary falls at fraction 1/3 of the way from (0,2) to (0,8), at y=4, matching
    // the unweighted case above.
    ConvexPolygon p2 = p.weightedTruncate(new Point(0, 2), 0, new Point(0, 8), Math.sqrt(12));
    assertEquals(4, p2.numVertices());
    assertEquals(15, p2.area(),.0001);
  }

  public void testWeightedTruncateQuadrilateral() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(5, 2));
    p.add(new Point(7, 4));
    p.add(new Point(7, 6));
    p.add(new Point(5, 6));
    // The fraction 0.5-3.75/22.5=1/3 lands at (6,5), direction (1,2), which is the same line
    // x+2y=16 as the unweighted test.
    ConvexPolygon p2 = p.weightedTruncate(new Point(5.5, 4), 0, new Point(7, 7), Math.sqrt(3.75));
    assertEquals(4, p2.numVertices());
    assertEquals(4, p2.area(),.0001);
  }

  // trim tests

  public void testTrimRectangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(8, 1));
    p.add(new Point(8, 9));
    p.add(new Point(1, 9));
    // Each side moves inward by 2, so the 7 by 8 rectangle becomes 3 by 4.
    ConvexPolygon p2 = p.trim(2);
    assertEquals(4, p2.numVertices());
    assertEquals(12, p2.area(), .0001);
  }

  public void testTrimDegenerate() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(3, 1));
    p.add(new Point(1, 3));
    // The inradius of this right triangle, 2-√2 (about 0.59), is under 1, so the successive
    // truncations leave no vertices.
    ConvexPolygon p2 = p.trim(1);
    assertEquals(0, p2.numVertices());
    assertEquals(0, p2.area(), .0001);
  }

  public void testTrimReducedVertex() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(2, 1));
    p.add(new Point(6, 5));
    p.add(new Point(1, 5));
    // Trimming by 1 eliminates the short bottom edge, so the result has one vertex fewer than the
    // input.
    ConvexPolygon p2 = p.trim(1);
    assertEquals(3, p2.numVertices());
    assertEquals(1.25736, p2.area(), .01);
  }

  // contains tests

  public void testContainsInsideTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(4, 1));
    p.add(new Point(1, 4));
    assertTrue(p.contains(new Point(2, 2)));
  }

  public void testContainsOutsideTriangle() {
    ConvexPolygon p = new ConvexPolygon();
    p.add(new Point(1, 1));
    p.add(new Point(4, 1));
    p.add(new Point(1, 4));
    // The edge (1,1)-(4,1) gives signed area -3 for this point, and any negative value rejects it.
    assertFalse(p.contains(new Point(2, 0)));
  }

  // closestPointOnLineSegment tests

  public void testClosestPointOnLineSegmentEdge() {
    // u=(32-12)/80=0.25 lies within [0,1], a quarter of the way from A.
    assertTrue(ConvexPolygon.closestPointOnLineSegment(new Point(1, 1), new Point(9, 5), new Point(5, -2)).equals(new Point(3, 2), .0001));
  }

  public void testClosestPointOnLineSegmentEndpoint() {
    Point p = new Point(1, 1);
    // u=-16/80 is negative and is clamped to 0, so the endpoint A is returned.
    assertTrue(ConvexPolygon.closestPointOnLineSegment(p, new Point(9, 5), new Point(0, -1)).equals(p, .0001));
  }
}

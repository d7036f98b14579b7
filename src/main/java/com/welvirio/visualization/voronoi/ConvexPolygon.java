package com.welvirio.visualization.voronoi;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ConvexPolygon {

  List<Point> vertices;

  /** Create an empty polygon. */
  public ConvexPolygon() {
    vertices = new ArrayList<>();
  }

  /** Create a polygon that corresponds exactly to the given rectangle. */
  public ConvexPolygon(Rectangle r) {
    this();
    add(new Point(r.x, r.y));
    add(new Point(r.x + r.width, r.y));
    add(new Point(r.x + r.width, r.y + r.height));
    add(new Point(r.x, r.y + r.height));
  }

  /** Create a clone of the given polygon. */
  public ConvexPolygon(ConvexPolygon p) {
    this();
    for (Point v : p.vertices) add(new Point(v));
  }

  /** Add a new vertex at the end of the polygon. */
  public void add(Point pt) {
    vertices.add(pt);
  }

  /** Turn this polygon into an integer-based java.awt.Polygon object. */
  public Polygon getIntegerPolygon() {
    Polygon p = new Polygon();

    for (Point pt : vertices) {
      int x = (int) Math.round(pt.getX());
      int y = (int) Math.round(pt.getY());
      p.addPoint(x, y);
    }

    return p;
  }

  /** Intersect the perpendicular bisector of a and b with the segment from c to d. */
  public static Point intersection(Point a, Point b, Point c, Point d) {
    // b1 is the position along segment c–d: 0 at c, 1 at d.
    if (a == null || b == null || c == null || d == null) return null;

    double x1 = a.getX();
    double x2 = b.getX();
    double x3 = c.getX();
    double x4 = d.getX();
    double y1 = a.getY();
    double y2 = b.getY();
    double y3 = c.getY();
    double y4 = d.getY();
    // denom is (a - b)·(c - d). It is zero when a equals b or when the segment runs parallel to
    // the bisector, and then null is returned instead of dividing.
    double denom = x1 * x3 + x2 * x4 + y1 * y3 + y2 * y4 - x1 * x4 - x2 * x3 - y1 * y4 - y2 * y3;
    if (Math.abs(denom) < 1E-8) return null;

    double b1 =
        0.5
            * (x2 * x2
                    - x1 * x1
                    + y2 * y2
                    - y1 * y1
                    + 2 * (x1 * x3 - x2 * x3 + y1 * y3 - y2 * y3)) / denom;

    // Crossings beyond either end of segment c–d are rejected.
    if (b1 < 0 || b1 > 1) return null;

    return new Point(b1 * x4 + (1 - b1) * x3, b1 * y4 + (1 - b1) * y3);
  }

  /**
   * Find the point that is on the line between A and B and also along the additively weighted
   * boundary between points P1 and P2. Returns null if points P1 and P2 are identical.
   */
  public static Point weightedIntersection(
      Point P1, double wP1, Point P2, double wP2, Point A, Point B) {
    // Finds where segment A–B crosses the line on which |Q - P1|² - wP1² equals |Q - P2|² - wP2².
    // With equal weights this is the plain bisector.
    if (P1 == null || P2 == null || A == null || B == null) return null;

    double x1 = P1.getX();
    double x2 = P2.getX();
    double x3 = A.getX();
    double x4 = B.getX();
    double y1 = P1.getY();
    double y2 = P2.getY();
    double y3 = A.getY();
    double y4 = B.getY();
    // This is checked before the division below, so identical P1 and P2 (denom zero) return null
    // rather than dividing by a zero squared distance.
    double denom = x1 * x3 + x2 * x4 + y1 * y3 + y2 * y4 - x1 * x4 - x2 * x3 - y1 * y4 - y2 * y3;
    if (Math.abs(denom) < 1E-8) return null;

    // This is the fraction along P1→P2 where the boundary meets the P1–P2 line. For example
    // P1=(0,2), P2=(0,8), wP1=0, wP2²=12 gives 0.5 - 12/72 = 1/3, the point (0,4).
    double b1 = 0.5 + (wP1 * wP1 - wP2 * wP2) / (2 * P1.squaredDistance(P2));
    final double EPSILON = 1E-4;
    // Clamping keeps the boundary strictly between the two sites however large the weight
    // difference.
    if (b1 < EPSILON) b1 = EPSILON;
    if (b1 > 1 - EPSILON) b1 = 1 - EPSILON;

    // b1 is reused as the position along A→B (0 at A, 1 at B) where the perpendicular through that
    // point crosses.
    b1 =
        (x1 * x1 * (b1 - 1)
                + x1 * (x2 + x3 - 2 * b1 * x2)
                + b1 * x2 * x2
                - x2 * x3
                + (y1 - y2) * (y1 * (b1 - 1) - b1 * y2 + y3))
            / denom;
    if (b1 < 0 || b1 > 1) return null;

    return new Point(b1 * x4 + (1 - b1) * x3, b1 * y4 + (1 - b1) * y3);
  }

  /**
   * Get the vertex at the given vertex index. Note that the caller can grab any index into the
   * polygon they wish, and it will be reduced to lie within the range of valid indices.
   */
  public Point getVertex(int index) {
    int size = vertices.size();
    if (size == 0) return null;

    // For a negative index, index * (1 - size) is non-negative and congruent to index modulo size.
    // For example size 4, index -1 gives 3.
    int start =
        index >= 0
            ? index % size
            : index * (1 - size) % size; // Ensures start will lie in range [0, size)
    return vertices.get(start);
  }

  /** Get the number of vertices in this polygon. */
  public int numVertices() {
    return vertices.size();
  }

  /**
   * Compute the area of this polygon. Note that most algorithms in this class assume the polygon is
   * convex, in which case this area function will compute the correct area. If the polygon is not
   * convex, this function may return a negative area. This function will not return the correct
   * area for non-simple polygons (polygons where two or more line segments cross).
   */
  public double area() {
    double totalArea = 0;

    // Shoelace sum, which gives 0 for fewer than three vertices. The sign follows the winding: it
    // is positive when vertices run counter-clockwise with y pointing up.
    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);

      double deltaArea = A.getX() * B.getY() - B.getX() * A.getY();
      totalArea += deltaArea;
    }

    return totalArea * 0.5;
  }

  /**
   * Compute the centroid of the polygon. Note that most algorithms in this class assume the polygon
   * is convex, in which case this centroid function will compute the correct centroid point. If the
   * polygon is not convex, this function may fail. This function will not return the correct centroid
   * for non-simple polygons (polygons where two or more line segments cross).
   */
  public Point centroid() {
    switch (numVertices()) {
      case 0:
        return null;
      case 1:
        // Returns the stored vertex object itself, not a new Point.
        return vertices.get(0);
      case 2:
        return vertices.get(0).midpoint(vertices.get(1));
    }

    double totalArea = 0;
    double integralX = 0;
    double integralY = 0;

    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);

      double deltaArea = A.getX() * B.getY() - B.getX() * A.getY();
      totalArea += deltaArea;

      // Accumulate the first moments of each signed triangle formed with the origin
      integralX += deltaArea * (A.getX() + B.getX());
      integralY += deltaArea * (A.getY() + B.getY());
    }

    totalArea *= 0.5;
    // Area and moments share the winding's sign, so either vertex order gives the same centroid.
    return new Point(integralX / (6 * totalArea), integralY / (6 * totalArea));
  }

  /**
   * Truncate the convex polygon with the bisector of two points. All points on the polygon that are
   * closer to p1 than to p2 are retained; all other points are discarded. Note that the resulting
   * polygon might have area zero.
   */
  public ConvexPolygon truncate(Point p1, Point p2) {
    final double EPSILON = 1E-5;
    ConvexPolygon result = new ConvexPolygon();
    // Kept vertex A is added before the crossing on edge A→B, so the result keeps this polygon's
    // winding order.
    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);

      if (A.whichSideOfBisector(p1, p2)) result.add(A);

      Point crossingPt = intersection(p1, p2, A, B);

      // A crossing within EPSILON of either end of the edge is skipped so no near-duplicate vertex
      // is added beside it.
      if (crossingPt != null
          && !crossingPt.equals(A, EPSILON)
          && !crossingPt.equals(B, EPSILON)) {
        result.add(crossingPt);
      }
    }

    return result;
  }

  /**
   * Truncate the convex polygon with the weighted bisector of two points. All points on the polygon
   * that are closer to p1 than to p2 (after taking weights into consideration) are retained; all
   * other points are discarded. Note that the resulting polygon might have area zero. Returns the
   * retained portion of the polygon.
   */
  public ConvexPolygon weightedTruncate(Point p1, double wP1, Point p2, double wP2) {
    final double EPSILON = 1E-5;
    ConvexPolygon result = new ConvexPolygon();
    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);

      // Same ordering and near-duplicate rules as truncate().
      if (A.whichSideOfWeightedBisector(p1, wP1, p2, wP2)) result.add(A);

      Point crossingPt = weightedIntersection(p1, wP1, p2, wP2, A, B);
      if (crossingPt != null
          && !crossingPt.equals(A, EPSILON)
          && !crossingPt.equals(B, EPSILON)) {
        result.add(crossingPt);
      }
    }

    return result;
  }

  /**
   * Trim the polygon by a small amount around its border. This is done by truncating the polygon
   * along each edge with a line parallel to that edge, offset inward by the given amount. Note that
   * this works best with convex polygons. It is also not always guaranteed that this trimming
   * operation will yield the same number of vertices in the output polygon.
   */
  public ConvexPolygon trim(double amount) {
    ConvexPolygon result = new ConvexPolygon(this);
    // Edges come from this polygon, not from the shrinking result.
    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);

      double dx = B.getX() - A.getX();
      double dy = B.getY() - A.getY();
      // C lies 2*amount from A, perpendicular to the edge on its left. The bisector of C and A is
      // therefore the edge shifted amount toward the left, which is inward only for
      // counter-clockwise order. For example trim(2) turns a 7 by 8 rectangle into 3 by 4.
      double factor = 2 * amount / Math.sqrt(dx * dx + dy * dy);

      Point C = new Point(A.getX() - factor * dy, A.getY() + factor * dx);
      // Keeps the side nearer C, dropping the strip along the edge.
      result = result.truncate(C, A);
    }

    return result;
  }

  public static Point randomPointInTriangle(Point A, Point B, Point C, Random random) {
    double u = random.nextDouble();
    double v = random.nextDouble();

    // Pairs with u + v > 1 fall in the far half of the unit square. Reflecting them across u + v =
    // 1 puts them in the triangle and keeps the spread uniform.
    if (u + v > 1) {
      double temp = u;
      u = 1 - v;
      v = 1 - temp;
    }

    double x1 = A.getX();
    double y1 = A.getY();
    double x2 = B.getX();
    double y2 = B.getY();
    double x3 = C.getX();
    double y3 = C.getY();

    return new Point(x1 + u * (x2 - x1) + v * (x3 - x1), y1 + u * (y2 - y1) + v * (y3 - y1));
  }

  public static Point randomPointAlongLine(Point A, Point B, Random random) {
    double u = random.nextDouble();
    double x1 = A.getX();
    double y1 = A.getY();
    double x2 = B.getX();
    double y2 = B.getY();

    // u = 0 gives B, and u near 1 gives A.
    return new Point(u * x1 + (1 - u) * x2, u * y1 + (1 - u) * y2);
  }

  public static double triangleArea(Point a, Point b, Point c) {
    double x1 = a.getX();
    double y1 = a.getY();
    double x2 = b.getX();
    double y2 = b.getY();
    double x3 = c.getX();
    double y3 = c.getY();
    double ABC = 0.5 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
    return Math.abs(ABC);
  }

  public Point randomPoint(Random random) {
    switch (numVertices()) {
      case 0:
        return null;
      case 1:
        return getVertex(0);
      case 2:
        return randomPointAlongLine(getVertex(0), getVertex(1), random);
    }

    double totalArea = area();
    final double EPSILON = 0.999999;
    // Keeping r slightly under the total stops rounding in the running sum from leaving r above
    // the final sum and falling through to null.
    double r = EPSILON * totalArea * random.nextDouble();

    double runningArea = 0;
    Point center = getVertex(0);
    // Triangles fan out from vertex 0 and are chosen by cumulative area. The fan covers the
    // polygon only when it is convex.
    for (int i = 2; i < numVertices(); i++) {
      Point B = getVertex(i - 1);
      Point C = getVertex(i);

      double ABC = triangleArea(center, B, C);
      runningArea += ABC;
      if (runningArea >= r) return randomPointInTriangle(center, B, C, random);
    }

    return null;
  }

  /** Return true if the given point lies within the convex polygon. */
  public boolean contains(Point pt) {
    if (numVertices() < 3) return false;

    double x = pt.getX();
    double y = pt.getY();

    for (int i = 0; i < numVertices(); i++) {
      Point L1 = getVertex(i);
      Point L2 = getVertex(i + 1);

      double x1 = L1.getX();
      double y1 = L1.getY();
      double x2 = L2.getX();
      double y2 = L2.getY();

      // Cross product of the edge with L1→pt. It is negative when pt is right of the edge. Points
      // on an edge count as inside, and for clockwise order every interior point is rejected.
      double signedArea = (y - y1) * (x2 - x1) - (x - x1) * (y2 - y1);
      if (signedArea < 0) return false;
    }

    return true;
  }

  public static Point closestPointOnLineSegment(Point A, Point B, Point pt) {
    double ABdistance = A.squaredDistance(B);
    // A near-zero-length segment returns its midpoint instead of dividing by a tiny length.
    if (ABdistance < 1E-7) return A.midpoint(B);

    double px = pt.getX();
    double py = pt.getY();
    double ax = A.getX();
    double ay = A.getY();
    double bx = B.getX();
    double by = B.getY();

    // For example A(1,1), B(9,5), pt(5,-2) gives 20 / 80 = 0.25, the point (3,2).
    double u = ((bx - ax) * (px - ax) + (by - ay) * (py - ay)) / ABdistance;
    if (u < 0) u = 0;
    if (u > 1) u = 1;

    return A.mixture(B, u);
  }

  /** Find the point that is closest to pt and lies on the perimeter edge of the convex polygon. */
  public Point closestPointOnEdge(Point pt) {
    switch (numVertices()) {
      case 0:
        return null;
      case 1:
        return getVertex(0);
      case 2:
        return closestPointOnLineSegment(getVertex(0), getVertex(1), pt);
    }

    double minDistance = Double.MAX_VALUE;
    Point minDistancePoint = null;

    for (int i = 0; i < numVertices(); i++) {
      Point A = getVertex(i);
      Point B = getVertex(i + 1);
      Point lineSegmentPt = closestPointOnLineSegment(A, B, pt);
      // Squared distances rank the same as distances, so no square root is needed.
      double distance = pt.squaredDistance(lineSegmentPt);
      if (distance < minDistance) {
        minDistance = distance;
        minDistancePoint = lineSegmentPt;
      }
    }

    return minDistancePoint;
  }

  /** WARNING: POTENTIALLY REALLY LONG STRING! */
  @Override
  public String toString() {
    String str = "[";
    for (Point p : vertices) str += p.toString();
    str += "]";

    return str;
  }
}

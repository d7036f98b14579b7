/*
 * Circle with a centre and radius, plus static helpers that find the circle through three points
 * with 3x3 determinants.
 */
package com.welvirio.visualization.voronoi;

public class Circle {
  double x, y, radius;

  public Circle(double x, double y, double radius) {
    this.x = x;
    this.y = y;
    this.radius = radius;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getRadius() {
    return radius;
  }

  public double getBottom() {
    return this.y - this.radius;
  }

  public double getTop() {
    return this.y + this.radius;
  }

  /**
   * Solves the circumcircle by Cramer's rule. Example: (1,1), (2,2), (3,1) give det -2 and div -4,
   * with centre numerators -8 and -4, so the centre is (2,1) and the radius 1. Nearly collinear
   * points return a zero circle at the origin instead of dividing by almost zero.
   */
  public static Circle fromThreePoints(double x1, double y1, double x2, double y2, double x3, double y3) {
    double div = 2.0 * det(x1, x2, x3, y1, y2, y3);
    if (Math.abs(div) < 0.0000001) {
      return new Circle(0, 0, 0);
    }

    double x1sq_y1sq = x1 * x1 + y1 * y1;
    double x2sq_y2sq = x2 * x2 + y2 * y2;
    double x3sq_y3sq = x3 * x3 + y3 * y3;

    double x = det(x1sq_y1sq, x2sq_y2sq, x3sq_y3sq, y1, y2, y3) / div;
    double y = det(x1, x2, x3, x1sq_y1sq, x2sq_y2sq, x3sq_y3sq) / div;

    double r = distance(x, y, x1, y1);

    return new Circle(x, y, r);
  }

  /**
   * Determinant of the rows (x, y, 1), built from two cyclic products; it equals twice the signed
   * triangle area.
   */
  public static double det(double x1, double x2, double x3, double y1, double y2, double y3) {
    return shiftProduct(x1, x2, x3, y1, y2, y3) - shiftProduct(y1, y2, y3, x1, x2, x3);
  }

  public static double shiftProduct(double x1, double x2, double x3, double y1, double y2, double y3) {
    return x1 * y2 + x3 * y1 + x2 * y3;
  }

  public static double distance(double x1, double y1, double x2, double y2) {
    double xdiff = x2 - x1;
    double ydiff = y2 - y1;
    return Math.sqrt((xdiff * xdiff) + (ydiff * ydiff));
  }

  public boolean contains(double x2, double y2) {
    return distance(x, y, x2, y2) <= radius;
  }

  public String toString() {
    return "x: " + x + " y: " + y + " r: " + radius;
  }
}

package com.welvirio.visualization.voronoi;

/**
 * A geometric Point can be used to perform spatial operations
 * without necessarily having additional data that is ordinarily associated with a Site.
 * <p>
 * Points have no setter methods; the copy constructor creates an independent copy.
 */
public class Point {

	double x,y;

	public Point (double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point (Point p) {
		this(p.x,p.y);
	}

	public double getX () {
		return x;
	}

	public double getY () {
		return y;
	}

	@Override
	public boolean equals (Object o) {
		// A non-Point argument throws ClassCastException. Coordinates must match exactly.
		Point p = (Point)o;
		return p.x==x && p.y==y;
	}

	/**
	 * Two Points are equal not necessarily if their coordinates are exactly the same,
	 * but if they differ by less than some margin of error.
	 * <p>
	 * The margin of error will be linearly measured as a Euclidean distance.
	 * 
	 * @param p The comparable Point.
	 * @param error The maximum distance that the Points can be away.
	 * @return true if the two points are within the error of each other, or false otherwise.
	 */
	public boolean equals (Point p, double error) {
		// The test is strict, so points exactly error apart are not equal, and an error of 0 is
		// always false.
		return squaredDistance(p)<error*error;
	}

	public double squaredDistance (Point p) {
		double x = p.x-this.x;
		double y = p.y-this.y;
		return x*x+y*y;
	}

	public double distance (Point p) {
		return Math.sqrt(squaredDistance(p));
	}

	public Point midpoint (Point p) {
		// A null argument gives null instead of throwing.
		if (p==null) return null;
		return new Point(0.5*(p.x+this.x),0.5*(p.y+this.y));
	}

	public Point mixture (Point q, double a) {
		// a=0 gives this point's coordinates, a=1 gives q's and a=0.5 the midpoint.
		return new Point(a*q.x+(1-a)*x,a*q.y+(1-a)*y);
	}

	public boolean whichSideOfBisector (Point q1, Point q2) {
		// This is true only when this point is strictly closer to q1. A point at equal distance
		// gives false.
		return squaredDistance(q1)<squaredDistance(q2);
	}

	public boolean whichSideOfWeightedBisector (Point q1, double wei1, Point q2, double wei2) {
		// Each squared distance is reduced by its squared weight. With both weights 0 this is the
		// same as whichSideOfBisector.
		return squaredDistance(q1)-wei1*wei1<squaredDistance(q2)-wei2*wei2;
	}

	@Override
	public String toString () {
		return "(" + this.x + " , " + this.y + ")";
	}

}

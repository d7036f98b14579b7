package com.welvirio.visualization.voronoi;

/**
 * An input site, or a computed vertex, of the Voronoi diagram: an Event at a point.
 * The sweep line moves down by y, so the priority of a site is its y-coordinate.
 * <p>
 * Sites order by y, then by x, so two sites that share a y are both kept in a TreeSet.
 *
 * @see Event
 */
public class Site extends Event {

	double x,y;

	public Site (double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX () {
		return x;
	}

	public double getY () {
		return y;
	}

	public double getPriority () {
		return y;
	}

	@Override
	public int compareTo (Object other) {
		int c = super.compareTo(other);
		if (c!=0 || !(other instanceof Site)) return c;
		return Double.compare(x,((Site)other).x);
	}

	@Override
	public String toString () {
		return new Point(x,y).toString();
	}

}

/*
 * Event built from three sites, holding the circle through their coordinates. Its priority is the
 * circle's top, y plus radius, and beachIndex is a stored position that callers can change later.
 */
package com.welvirio.visualization.voronoi;

import java.util.Set;
import java.util.TreeSet;

public class CircleEvent extends Event {

  Circle circle;
  int beachIndex;
  Site a, b, c;

  public CircleEvent(Site a, Site b, Site c, int beachIndex) {
    this.circle = Circle.fromThreePoints(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
    this.beachIndex = beachIndex;
    this.a = a;
    this.b = b;
    this.c = c;
  }

  public double getX() {
    return circle.getX();
  }

  public double getY() {
    return circle.getY();
  }

  public double getPriority() {
    return circle.getTop();
  }

  public double getRadius() {
    return circle.getRadius();
  }

  public int getBeachIndex() {
    return beachIndex;
  }

  public void setBeachIndex(int beachIndex) {
    this.beachIndex = beachIndex;
  }

  public boolean contains(Site s) {
    return circle.contains(s.getX(), s.getY());
  }

  /**
   * Compares the sites as unordered sets, so any ordering of the same three sites matches; TreeSet
   * needs Site to be comparable and drops duplicates.
   */
  public boolean equals(Site a1, Site b1, Site c1) {
    Set<Site> thisSites = new TreeSet<Site>();
    thisSites.add(a);
    thisSites.add(b);
    thisSites.add(c);

    Set<Site> otherSites = new TreeSet<Site>();
    otherSites.add(a1);
    otherSites.add(b1);
    otherSites.add(c1);

    return thisSites.equals(otherSites);
  }

  public String toString() {
    return "" + a + " " + b + " " + c;
  }

  /**
   * a, b and c are returned in the order the constructor received them.
   */
  public Site getLeftSite() {
    return a;
  }

  public Site getCenterSite() {
    return b;
  }

  public Site getRightSite() {
    return c;
  }
}

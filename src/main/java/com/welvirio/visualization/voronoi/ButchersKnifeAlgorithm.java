/*
 * Splits a convex region into one cell per generator. Each cell starts from the bounding box and
 * is cut, through ConvexPolygon.weightedTruncate, against every other generator using both
 * generators' weights. Cells come back in generator order, which is how callers pair them with
 * their inputs. main runs a three-site example on a 640 by 480 box and prints each tile's vertices
 * and then the generators.
 */
package com.welvirio.visualization.voronoi;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class ButchersKnifeAlgorithm {
  /**
   * Returns null when the two lists differ in length and an empty list when there are no
   * generators; n generators take n times n-1 truncations.
   */
  public static List<ConvexPolygon> run(List<Point> generators, List<Double> weights, ConvexPolygon boundingBox) {
    if (generators.size() != weights.size()) {
      return null;
    }

    List<ConvexPolygon> polygons = new ArrayList<ConvexPolygon>();
    for (int i = 0; i < generators.size(); i++) {
      // Each cell i is built from a new polygon made from the box, never from another generator's
      // cell.
      ConvexPolygon result = new ConvexPolygon(boundingBox);
      for (int j = 0; j < generators.size(); j++) {
        if (i != j) {

          Point p1 = generators.get(i);
          Point p2 = generators.get(j);

          double w1 = weights.get(i);
          double w2 = weights.get(j);

          result = result.weightedTruncate(p1, w1, p2, w2);

        }
      }
      polygons.add(result);
    }

    return polygons;
  }

  public static void main(String[] args) {
    ConvexPolygon initial = new ConvexPolygon(new Rectangle(0, 0, 640, 480));

    List<Point> generators = new ArrayList<Point>();
    List<Double> weights = new ArrayList<Double>();

    generators.add(new Point(220.3530030785592, 213.52771244819982));
    generators.add(new Point(219.1161905741899, 452.56011516758895));
    generators.add(new Point(241.19786936907445, 234.73504724379694));

    weights.add(15.0);
    weights.add(10.0);
    weights.add(21.0);

    List<ConvexPolygon> results = run(generators, weights, initial);
    for (ConvexPolygon tile : results) {
      System.out.println("TILE");
      // A tile with no vertices prints only its header.
      if (tile.numVertices() == 0) {
        continue;
      }
      for (int i = 0; i <= tile.numVertices(); i++) {
        Point p = tile.getVertex(i);
        System.out.println(p.getX() + "," + p.getY());
      }
    }

    System.out.println("GENERATORS");

    for (Point g : generators) {
      System.out.println(g.getX() + "," + g.getY());
    }

  }
}

/*
 * Lays out a hierarchy of weighted nodes as nested convex cells. Each node owns a polygon, and
 * recalculate splits it among the children with ButchersKnifeAlgorithm, giving one cell per child
 * generator point and weight. Each recalculate call is one refinement step: it seeds missing
 * generators and weights, cuts and pads the cells, moves each generator to its cell's centroid,
 * nudges each weight toward the child's share of the total bulk, and then recurses. A node needs a
 * polygon, from a constructor or setBounds, before its children can be laid out. render runs one
 * layout if none has run yet, then fills only the leaf cells.
 */
package com.welvirio.visualization;

import com.welvirio.visualization.voronoi.ButchersKnifeAlgorithm;
import com.welvirio.visualization.voronoi.ConvexPolygon;
import com.welvirio.visualization.voronoi.Point;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoronoiMap {
  /**
   * Weight passed to the knife algorithm; it stays -1 until the parent's recalculate seeds it from
   * getBulk, then shifts by 0.05 on each pass.
   */
  protected double weight;
  protected double bulk;
  protected double value;
  protected String label;
  protected double padding;
  /**
   * Site of this node's cell in the parent's partition: a random point on first use, then the
   * centroid of the trimmed cell.
   */
  protected Point generator;
  protected ConvexPolygon polygon;

  protected List<VoronoiMap> children = new ArrayList<VoronoiMap>();

  /**
   * Each node gets its own unseeded Random, so first layouts differ between runs.
   */
  Random random;
  /**
   * Set at the very start of recalculate, even when it returns early, so render starts at most one
   * layout by itself.
   */
  protected boolean calculated;

  /**
   * Root with an empty label, bulk taken from children, zero padding and no polygon; setBounds
   * must follow before children can be laid out.
   */
  public VoronoiMap() {
    this("", -1, 0, 0);
  }

  public VoronoiMap(String label, double padding) {
    this(label, -1, 0, padding);
  }

  public VoronoiMap(String label, double bulk, double value, double padding) {
    this(label, bulk, value, padding, null);
  }

  public VoronoiMap(Rectangle r) {
    this("", -1, 0, 0, r);
  }

  /**
   * A negative bulk means "sum of children". The weight starts at -1 so
   * that recalculate seeds it from the bulk. The polygon stays null until a rectangle is given.
   */
  public VoronoiMap(String label, double bulk, double value, double padding, Rectangle r) {
    this.label = label;
    this.bulk = bulk;
    this.weight = -1;
    this.value = value;
    this.padding = padding;

    this.generator = null;
    if (r == null)
      polygon = null;
    else
      polygon = new ConvexPolygon(r);

    random = new Random();
    calculated = false;

  }

  public void add(VoronoiMap n) {
    children.add(n);
  }

  public String getLabel() {
    return label;
  }

  public double getWeight() {
    return weight;
  }

  /**
   * Recursive: a negative bulk sums the children's getBulk down to leaves with their own bulk, and
   * a negative-bulk node with no children gives 0.
   */
  public double getBulk() {
    if (bulk >= 0)
      return bulk;
    return sumOfChildrenBulk();
  }

  public double getValue() {
    return value;
  }

  /**
   * calculated is not cleared here, so render will not redo the layout after new bounds;
   * recalculate has to be called.
   */
  public void setBounds(Rectangle r) {
    polygon = new ConvexPolygon(r);
  }

  public boolean hasBeenCalculated() {
    return calculated;
  }

  private double sumOfChildrenBulk() {
    double sum = 0;
    for (VoronoiMap child : children) {
      sum += child.getBulk();
    }
    return sum;
  }

  private double sumOfChildrenWeights() {
    double weight = 0.0d;

    for (VoronoiMap child : children) {
      weight += child.getWeight();
    }

    return weight;
  }

  /**
   * Follows the order of children, as getChildGenerators does, which lets the cells from run be
   * matched back to children by index.
   */
  private List<Double> getChildWeightVector() {
    List<Double> vector = new ArrayList<Double>();

    for (VoronoiMap child : children) {
      vector.add(child.weight);
    }

    return vector;
  }

  private List<Point> getChildGenerators() {
    List<Point> generators = new ArrayList<Point>();

    for (VoronoiMap child : children) {
      generators.add(child.generator);
    }

    return generators;
  }

  /**
   * Scales every child weight by the smallest ratio of generator distance to summed weights over
   * all pairs, capped at 1, so afterwards no pair's weights add up to more than their distance.
   * Example: generators 10 apart with weights 8 and 12 give 0.5, so they become 4 and 6.
   */
  public void normalize() {
    double normalizationRatio = 1.0d;

    for (VoronoiMap child1 : children) {
      for (VoronoiMap child2 : children) {
        if (child1 != child2) {
          if (child1 != null && child2 != null
              && child1.generator != null && child2.generator != null) {
            double sumWeights = child1.weight + child2.weight;
            double distance = child1.generator.distance(child2.generator);
            double thisRatio = distance / sumWeights;
            if (thisRatio < normalizationRatio) {
              normalizationRatio = thisRatio;
            }
          }
        }
      }
    }

    for (VoronoiMap child : children) {
      child.weight *= normalizationRatio;
    }
  }

  public void recalculate() {
    calculated = true;

    if (children.size() == 0) {
      // nothing to do
      return;
    }
    // With no polygon there is nothing to divide, and the node stays marked as calculated.
    if (polygon == null) {
      System.err.println("null polygon with label " + label);
      return;
    }

    for (VoronoiMap child : children) {
      if (child.generator == null) {
        child.generator = polygon.randomPoint(random);
      }

      // A generator kept from an earlier pass can lie outside a polygon that has since changed, so
      // it is moved to the nearest edge point.
      if (!polygon.contains(child.generator)) {
        child.generator = polygon.closestPointOnEdge(child.generator);
      }

      if (child.weight < 0) {
        child.weight = child.getBulk();
      }
    }

    List<ConvexPolygon> polys = ButchersKnifeAlgorithm.run(getChildGenerators(), getChildWeightVector(), polygon);

    if (polys.size() != children.size()) {
      System.err.println("polygons.size(): " + polys.size() + " children.size(): " + children.size());
      return;
    }

    double totalBulk = sumOfChildrenBulk();
    double totalWeight = sumOfChildrenWeights();
    // Area of this node's untrimmed polygon; padding shrinks the child cells, so their area ratios
    // add up to less than 1.
    double totalArea = this.polygon.area();

    for (int i = 0; i < children.size(); i++) {
      VoronoiMap child = children.get(i);
      // padding
      child.polygon = polys.get(i).trim(child.padding);
      child.generator = child.polygon.centroid();

      // nudge the weight towards the cell's share of the total bulk
      double targetAreaRatio = child.getBulk() / totalBulk;
      double actualAreaRatio = child.polygon.area() / totalArea;
      if (actualAreaRatio < targetAreaRatio) {
        child.weight += 0.05;
      } else {
        child.weight -= 0.05;
      }
      // The child's polygon was just set, so its own children are laid out inside the trimmed
      // cell.
      child.recalculate();
    }
  }

  public void render(Graphics g, ColorChain colorChain) {

    if (!calculated) {
      recalculate();
    }

    if (children.size() == 0) {
      // leaf, draw
      if (polygon == null) {
        // A leaf that never received a cell is not drawn.
        return;
      }
      g.setColor(colorChain.interpolate(value));
      g.fillPolygon(polygon.getIntegerPolygon());

      // Label in half-transparent white, centred on the generator: x moves left by half the text
      // width, and the baseline drops by half the line height.
      g.setColor(new Color(255, 255, 255, 127));
      FontMetrics metrics = g.getFontMetrics(new Font("Default", Font.PLAIN, 12));
      int labelWidth = metrics.stringWidth(label);
      int labelHeight = metrics.getHeight();
      int x = (int) generator.getX() - (labelWidth / 2);
      int y = (int) generator.getY() + (labelHeight / 2);
      g.drawString(label, x, y);
    } else {
      for (VoronoiMap child : children) {
        child.render(g, colorChain);
      }
    }
  }
}

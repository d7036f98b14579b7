package com.welvirio.visualization;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Class to represent a treemap data visualization.
 * <p>
 * The TreeMap class represents a treemap, also known as a mosaic.
 * Each element in the tree is represented by a color-coded
 * partition of a rectangular area.  The size of each partition is
 * dependent on the weight of the element.  The sub-partitions
 * are calculated recursively.
 * 
 */
public class TreeMap {

    /**
     * A negative weight means the weight is derived from the children. value is read on a 0.0 to
     * 1.0 scale.
     */
    protected double weight;
    protected double value;
    protected String label;
    protected int padding;
    protected TilingAlgorithm tiler;
    protected List<TreeMap> children = new ArrayList<TreeMap>();

    /**
     * Constructor to create a zero TreeMap
     */
    public TreeMap() {
        // This root has an empty label, derived weight and zero padding, so it fills the whole
        // render bounds.
        this("", -1.0, 0.0, 0);
    }

    /**
     * Constructor to create a partitionable TreeMap
     * @param label The label of this TreeMap
     * @param padding The padding between this Treemap and its peers
     */
    public TreeMap(String label, int padding) {
        // A group node's weight of -1 makes getWeight sum its children.
        this(label, -1.0, 0.0, padding);
    }

    /**
     * Constructor to create a leaf TreeMap element of a given weight
     * @param label The label of this TreeMap
     * @param weight The weight of this element relative to other elements at the same level.
     * @param value The value of this tree node (0.0 [low] - 1.0 [high]).
     * @param padding The padding between this Treemap and its peers
     */
    public TreeMap(String label, double weight, double value, int padding) {
        this.label = label;
        this.weight = weight;
        this.value = value;
        this.padding = padding;
        this.tiler = new SquarifiedTilingAlgorithm();
    }

    /**
     * Add a child TreeMap to this one for rendering
     * @param t The TreeMap to add
     */
    public void add(TreeMap t) {
        children.add(t);
    }

    /**
     * Return the label of this element.
     * @return label A String representing this TreeMap element.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Return the weight of this element relative to other elements.
     * @return The weight of this TreeMap element relative to other elements at the same level.
     * @see #sumOfChildrenWeights()
     */
    public double getWeight() {
        // A negative weight resolves recursively to the children's sum. A childless node with a
        // negative weight counts as 0. Banks in the examples resolves to 1+2+3+4+5 = 15.
        return weight >= 0.0 ? weight : sumOfChildrenWeights();
    }

    /**
     * Return the value of this element (0.0 [low] - 1.0 [high]).
     * @return The value of this tree node
     */
    public double getValue() {
        return value;
    }

    /**
     * Sum the weights of all of the dependent TreeMap element
     * @return sum The sum of all of the weights of all of the dependent Tree Map elements.
     */
    private double sumOfChildrenWeights() {
        double aggregate = 0.0;
        for(TreeMap t : children) {
            aggregate += t.getWeight();
        }
        return aggregate;
    }

    /**
     * Get the vector of weights for this TreeMap
     * @return weights A List of children's weights (Doubles)
     */
    private List<Double> getChildWeightVector() {
        List<Double> retval = new ArrayList<Double>();
        for(TreeMap t: children) {
            retval.add(t.getWeight());
        }
        return retval;
    }

    /**
     * Render this TreeMap fully into a Graphics and Rectangle target
     * @param g Graphics object for rendering
     * @param colors ColorChain object describing how to color points on the unit interval
     * @param bounds Bounding rectangle for this TreeMap and its children
     */
    public void render(Graphics g, ColorChain colors, Rectangle bounds) {
        // Padding applies inside every node, so insets accumulate down the tree: a leaf under a
        // group is inset 3 then 1 pixel per side.
        Rectangle box = padRectangle(bounds, padding);
        if(children.size() == 0) {
            // Leaf element
            g.setColor(colors.interpolate(value));
            g.fillRect(box.x, box.y, box.width, box.height);
        } else {
            // Render children recursively
            List<Double> weights = getChildWeightVector();
            // The tiler returns one rectangle per weight in order, so tiles.get(i) belongs to
            // child i.
            List<Rectangle> tiles = tiler.tile(box, weights);
            for(int i = 0; i < children.size(); i++) {
                children.get(i).render(g, colors, tiles.get(i));
            }
        }
    }

    /**
     * Pad a Rectangle internally inwards by padding
     * @param base Initial Rectangle to pad
     * @param padding Padding thickness for internal padding of the Rectangle
     * @return boundary New rectangle, internally padded inwards by 'padding'
     */
    public Rectangle padRectangle(Rectangle base, int padding) {
        // Width and height shrink by twice the padding: 640x480 with padding 3 becomes (3, 3, 634,
        // 474).
        return new Rectangle(base.x + padding, base.y + padding, base.width - 2*padding, base.height - 2*padding);
    }

    /**
     * Main routine to render an example TreeMap into a PNG file.
     * @param args Runtime parameters
     */
    public static void main(String[] args) {
        ColorChain colors = new ColorChain();
        colors.add(Color.RED);
        colors.add(Color.BLACK);
        colors.add(Color.GREEN);

        TreeMap map = new TreeMap();

        TreeMap banks = new TreeMap("Banks", 3);
        banks.add(new TreeMap("BNS", 1, 0.3, 1));
        banks.add(new TreeMap("CM", 2, 0.7, 1));
        banks.add(new TreeMap("RY", 3, 0.6, 1));
        banks.add(new TreeMap("TD", 4, 0.2, 1));
        banks.add(new TreeMap("BMO", 5, 0.9, 1));
        map.add(banks);

        TreeMap gold = new TreeMap("Gold", 3);
        gold.add(new TreeMap("YRI", 1, 0.1, 1));
        gold.add(new TreeMap("ABX", 2, 0.8, 1));
        gold.add(new TreeMap("K", 3, 0.3, 1));
        gold.add(new TreeMap("G", 4, 0.5, 1));
        map.add(gold);

        TreeMap energy = new TreeMap("Energy", 3);
        energy.add(new TreeMap("CVX", 1, 0.9, 1));
        energy.add(new TreeMap("IMO", 2, 0.1, 1));
        energy.add(new TreeMap("NXY", 3, 0.7, 1));
        energy.add(new TreeMap("XEG", 4, 0.3, 1));
        energy.add(new TreeMap("ABC", 5, 0.6, 1));
        energy.add(new TreeMap("XYZ", 6, 0.4, 1));
        map.add(energy);

        final int width = 640;
        final int height = 480;
        // Pixels in the padding gaps are never painted, so they stay transparent in the PNG.
        BufferedImage image = new BufferedImage(width, height,
                                                BufferedImage.TYPE_INT_ARGB);
        map.render(image.createGraphics(), colors, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        try {
            // The file is written to the working directory. A write failure is only printed, not
            // rethrown.
            ImageIO.write(image, "PNG", new File("treemap.png"));
        } catch(Exception e) {
            System.err.println("Error writing image to file: " + e);
        }
    }
}

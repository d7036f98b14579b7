package com.welvirio.visualization;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class describes a variety of methods to partition a rectangular region
 */
abstract public class TilingAlgorithm {

    /**
     * Partition a rectangular region into smaller rectangles for each of n weights
     * @param bounds The boundary rectangle to partition
     * @param weights A list of Double weights to apportion.
     * @return boxes A List of Rectangle objects representing partitions
     */
    public abstract List<Rectangle> tile(Rectangle bounds, List<Double> weights);

    /**
     * Partition a rectangular region into n equally sized rectangles
     * @param bounds Rectangle to be partitioned into n equal-area Rectangles
     * @param n Number of Rectangles to partition
     * @return boxes List of Rectangle objects, each having equal area
     */
    public List<Rectangle> evenAreaTiling(Rectangle bounds, int n) {
        // nCopies gives an immutable list, which is wrapped in an ArrayList. n of 0 yields no
        // tiles, and a negative n makes nCopies throw.
        return tile(bounds, new ArrayList<Double>(Collections.nCopies(n, 1.0)));
    }
}

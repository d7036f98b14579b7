package com.welvirio.visualization;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to partition a rectangle among a set of child rectangles of given weights.
 * <p>
 * The algorithm<br />
 * store the sum of all weights to the group
 * find the partition that yields the best square
 * section the rectangle accordingly
 * add left rectangle to list
 * Add right rectangle to list
 * return list if all weights are done (end condition)
 */
public class SquarifiedTilingAlgorithm extends TilingAlgorithm {

    /**
     * Class to represent a two-way partitioning of a rectangular space
     */
    public static class Partition {
        
        /**
         * Number of weights belonging to the 'a' side
         */
        public int index;
        /**
         * Fraction of the total weight belonging to the 'a' side
         */
        public double ratio;
        /**
         * The rectangle belonging to the 'a' side
         */
        public Rectangle a;
        /**
         * The rectangle belonging to the 'b' side
         */
        public Rectangle b;

        /**
         * Constructor
         * @param index Integer index of the weight partition
         * @param ratio Ratio to multiply remaining width/height for partition (0.0 to 1.0)
         * @param a The rectangle in the A position
         * @param b The rectangle in the B position
         */
        public Partition(int index, double ratio, Rectangle a, Rectangle b) {
            this.index = index;
            this.ratio = ratio;
            this.a = a;
            this.b = b;
        }
    }

    /**
     * @see TilingAlgorithm#tile(java.awt.Rectangle, java.util.List)
     */
    public List<Rectangle> tile(Rectangle bounds, List<Double> weights) {
        int n = weights.size();
        List<Rectangle> retval = new ArrayList<Rectangle>();

        // Zero weights give an empty list, and one weight gets a copy of bounds, so the caller's
        // rectangle is never handed out.
        switch(n) {
        case 0:
            break;

        case 1:
            retval.add((Rectangle) bounds.clone());
            break;

        default:
            // p.index lies between 1 and n-1, so both sides are nonempty and each recursion
            // handles fewer weights.
            Partition p = bestPartition(bounds, weights);
            // subList returns views of weights, not copies, and the recursion only reads them.
            List<Double> left = weights.subList(0, p.index);
            List<Double> right = weights.subList(p.index, n);
            retval.addAll(tile(p.a, left));
            retval.addAll(tile(p.b, right));
            break;
        }
        return retval;
    }

    /**
     * Partition a rectangle into 2 parts, using the specified fraction of the
     * remaining width or height
     * @param rectIn Input Rectangle for partitioning
     * @param proportion The proportion of the remaining space along the longer axis to partition (0.0 to 1.0)
     * @param a Rectangle to hold the reference to the 'a' partition rectangle
     * @param b Rectangle to hold the reference to the 'b' partition rectangle
     */
    public static void partition(Rectangle rectIn, double proportion, Rectangle a, Rectangle b)
    {
        // This value is the width-to-height ratio. Only a rectangle strictly wider than tall is
        // cut along its width. A 0x0 rectangle gives NaN, takes the height branch and yields two
        // 0x0 rectangles.
        double aspectRatio = (double) rectIn.width / rectIn.height;
        if(aspectRatio > 1.0) {
            // Split along width
            int ex = (int) (proportion * rectIn.width); 
            a.x = rectIn.x;
            a.y = rectIn.y;
            a.width = ex;
            a.height = rectIn.height;
            b.x = rectIn.x + ex;
            b.y = rectIn.y;
            b.width = rectIn.width - ex;
            b.height = rectIn.height;
        }
        else {
            // Split along height
            int ey = (int) (proportion * rectIn.height); 
            a.x = rectIn.x;
            a.y = rectIn.y;
            a.width = rectIn.width;
            a.height = ey;
            b.x = rectIn.x;
            b.y = rectIn.y + ey;
            b.width = rectIn.width;
            b.height = rectIn.height - ey;
        }
    }

    /**
     * Basic division evaluation for "squareness"
     * @param a A rectangle for which to calculate the score
     * @param b Another rectangle for which to calculate the score
     * @return score The maximum width-to-height ratio of both input rectangles
     */
    static double scorePartition(Rectangle a, Rectangle b) {
        double score = Double.MIN_VALUE;

        // The score is the worst aspect ratio of the two sides, so lower is squarer.
        score = Math.max(score, (double) a.width/a.height);
        score = Math.max(score, (double) a.height/a.width);
        score = Math.max(score, (double) b.width/b.height);
        score = Math.max(score, (double) b.height/b.width);
        return score;
    }

    /**
     * Return the best partition given the input bounding box and the first n
     * weights.
     * @param bounds Rectangle bounds for the partitioning
     * @param weights List of Double weight objects to partition
     * @return best A Partition object corresponding to the best value
     */
    public static Partition bestPartition(Rectangle bounds, List<Double> weights) {
        double total_weight = 0.0;
        for(Double w : weights) {
            total_weight += w;
        }
        double best_score = Double.MAX_VALUE;
        Partition best = null;
        double incrWeight = 0.0;
        // Each cut after i+1 weights is tried. The strict < keeps the earliest cut on a tie, and
        // the first cut stands when every score is infinite or NaN, as on a zero-size rectangle.
        for(int i = 0; i < weights.size() - 1; i++) {
            incrWeight += weights.get(i);
            // For weights 1,3,2 on 600x300, the cut after 1 gives 100 and 500 wide with a score of
            // 3. The cut after 2 gives 400 and 200 wide with a score of 1.5, so index 2 wins.
            double ratio = incrWeight / total_weight;
            Rectangle a = new Rectangle();
            Rectangle b = new Rectangle();
            partition(bounds, ratio, a, b);
            double score = scorePartition(a, b);
            if(score < best_score || best == null) {
                best_score = score;
                best = new Partition(i+1, ratio, a, b);
            }
        }
        return best;
    }
}

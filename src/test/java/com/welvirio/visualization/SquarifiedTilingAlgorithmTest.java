/*
 * JUnit 3 tests for SquarifiedTilingAlgorithm on a 600x300 rectangle at (100,200). They check
 * which cut bestPartition picks for two and three weights. They also check tile through
 * evenAreaTiling for 0 to 13 equal weights, a zero-height input, and partition on an empty
 * rectangle.
 */
package com.welvirio.visualization;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Unit Tests for the SquarifiedTilingAlgorithm class
 * @see SquarifiedTilingAlgorithm
 */
public class SquarifiedTilingAlgorithmTest extends TestCase {

    Rectangle bounds;
    SquarifiedTilingAlgorithm algo;

    /**
     * Runs before every test, giving a fresh rectangle. It is wider than tall, so first cuts split
     * the width.
     */
    protected void setUp() {
        bounds = new Rectangle(100, 200, 600, 300);
        algo = new SquarifiedTilingAlgorithm();
    }

    public void testBestPartitionZeroOrOneRectangles() {
        SquarifiedTilingAlgorithm.Partition part = null;
        List<Double> weights = new ArrayList<Double>();
        // With fewer than two weights the cut loop never runs, so null comes back. tile handles
        // these counts itself and never calls bestPartition for them.
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNull(part);
        weights.add(1.0);
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNull(part);
    }

    public void testBestPartitionEqualWeight() {
        SquarifiedTilingAlgorithm.Partition part = null;
        List<Double> weights = new ArrayList<Double>();
        weights.add(1.0);
        weights.add(1.0);
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNotNull(part);
        assertEquals(new Rectangle(100, 200, 300, 300), part.a);
        assertEquals(new Rectangle(400, 200, 300, 300), part.b);
    }

    /**
     * Only one cut exists: a ratio of 1/3 of 600 gives a 200-wide a and a 400-wide b.
     */
    public void testBestPartitionUnequalWeight() {
        SquarifiedTilingAlgorithm.Partition part = null;
        List<Double> weights = new ArrayList<Double>();
        weights.add(1.0);
        weights.add(2.0);
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNotNull(part);
        assertEquals(new Rectangle(100, 200, 200, 300), part.a);
        assertEquals(new Rectangle(300, 200, 400, 300), part.b);
    }

    public void testBestPartitionIncreasingWeight() {
        SquarifiedTilingAlgorithm.Partition part = null;
        List<Double> weights = new ArrayList<Double>();
        weights.add(1.0);
        weights.add(2.0);
        weights.add(3.0);
        // Cutting after one weight gives 100x300 beside 500x300, which scores 3.0. Cutting after
        // two gives ratio 3/6 and two 300x300 squares, which score 1.0 and win.
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNotNull(part);
        assertEquals(new Rectangle(100, 200, 300, 300), part.a);
        assertEquals(new Rectangle(400, 200, 300, 300), part.b);
    }

    public void testBestPartitionThreeSections() {
        SquarifiedTilingAlgorithm.Partition part = null;
        List<Double> weights = new ArrayList<Double>();
        weights.add(1.0);
        weights.add(3.0);
        weights.add(2.0);
        // Cutting after one weight scores 3.0. Cutting after two gives ratio 4/6, so 400x300
        // beside 200x300, which scores 1.5 and wins.
        part = SquarifiedTilingAlgorithm.bestPartition(bounds, weights);
        assertNotNull(part);
        assertEquals(new Rectangle(100, 200, 400, 300), part.a);
        assertEquals(new Rectangle(500, 200, 200, 300), part.b);
    }

    /**
     * evenAreaTiling hands n copies of 1.0 to tile. Zero weights give an empty list, and one
     * weight gives a clone of bounds, which assertEquals compares by value.
     */
    public void testZeroTiles() {
        List<Rectangle> tiles = algo.evenAreaTiling(bounds, 0);
        assertNotNull(tiles);
        assertEquals(tiles.size(), 0);
    }

    public void testOneTile() {
        List<Rectangle> tiles = algo.evenAreaTiling(bounds, 1);
        assertNotNull(tiles);
        assertEquals(tiles.size(), 1);
        assertEquals((Rectangle) tiles.get(0), bounds);
    }

    public void testTwoTiles() {
        List<Rectangle> tiles = algo.evenAreaTiling(bounds, 2);
        assertNotNull(tiles);
        assertEquals(tiles.size(), 2);
        assertEquals((Rectangle) tiles.get(0), new Rectangle(100, 200, 300, 300));
        assertEquals((Rectangle) tiles.get(1), new Rectangle(400, 200, 300, 300));
    }

    /**
     * Both cuts score 1.5: 200x300 beside 400x300, or the reverse. The strict < keeps the first
     * cut, and the 400x300 right part then splits evenly, giving x = 100, 300 and 500.
     */
    public void testThreeTiles() {
        List<Rectangle> tiles = algo.evenAreaTiling(bounds, 3);
        assertNotNull(tiles);
        assertEquals(tiles.size(), 3);
        assertEquals(tiles.get(0).y, 200);
        assertEquals(tiles.get(1).y, 200);
        assertEquals(tiles.get(2).y, 200);
        assertEquals(tiles.get(0).x, 100);
        assertEquals(tiles.get(1).x, 300);
        assertEquals(tiles.get(2).x, 500);
    }

    /**
     * Each cut truncates to whole pixels, so areas only approximate the mean. The mean here is the
     * summed tile area divided by 13, and each tile must lie within 10% of it.
     */
    public void testManyTiles() {
        final int n = 13;
        final double relTol = 0.10;
        List<Rectangle> tiles = algo.evenAreaTiling(bounds, n);
        assertNotNull(tiles);
        assertEquals(tiles.size(), n);
        int total_area = 0;
        for(Rectangle tile : tiles) {
            total_area += tile.width * tile.height;
        }
        double expected_area = (double) total_area / (double) n;
        for(Rectangle tile : tiles) {
            double area = tile.width * tile.height;
            assertTrue(Math.abs((area - expected_area) / expected_area) < relTol);
        }
    }

    public void testTilesOfAZeroHeightRectangle() {
        List<Double> weights = new ArrayList<Double>();
        weights.add(1.0);
        weights.add(1.0);
        // Every score is infinite here; the first cut is still taken.
        List<Rectangle> tiles = algo.tile(new Rectangle(0, 0, 600, 0), weights);
        // The aspect ratio is 600/0 = infinity, which is greater than 1, so the width is split at
        // 0.5*600 = 300.
        assertEquals(new Rectangle(0, 0, 300, 0), tiles.get(0));
        assertEquals(new Rectangle(300, 0, 300, 0), tiles.get(1));
    }

    /**
     * 0/0 gives a NaN aspect ratio, and NaN > 1.0 is false, so the height branch runs. 0.5*0 gives
     * 0, and both outputs equal the empty input.
     */
    public void testZeroPartition() {
        Rectangle zero = new Rectangle(0, 0, 0, 0);
        Rectangle one = new Rectangle();
        Rectangle two = new Rectangle();
        SquarifiedTilingAlgorithm.partition(zero, 0.5, one, two);
        assertEquals(one, zero);
        assertEquals(two, zero);
    }
}

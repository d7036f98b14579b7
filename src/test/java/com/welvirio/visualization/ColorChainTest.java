/*
 * JUnit 3 tests of ColorChain.interpolate: empty and one-colour chains, clipping of out-of-range
 * input, and channel mixing across two and three colours, where each channel is truncated by an
 * int cast.
 */
package com.welvirio.visualization;

import java.awt.Color;

import junit.framework.TestCase;

/**
 * Unit tests for Color Chains
 */
public class ColorChainTest extends TestCase {

    public void testZeroColors() {
        ColorChain x = new ColorChain();
        assertEquals(x.interpolate(0.5), Color.BLACK);
    }

    public void testOneColor() {
        ColorChain x = new ColorChain();
        x.add(Color.RED);
        assertEquals(x.interpolate(0.5), Color.RED);
    }

    public void testOutOfBounds() {
        ColorChain x = new ColorChain();
        x.add(Color.RED);
        x.add(Color.YELLOW);
        x.add(Color.BLUE);
        // -0.05 clips to 0.0, and 1.05 clips to 1.0. At 1.0, scaled is 2 and x1 is clamped to 2,
        // so blue is returned with alpha 0.
        assertEquals(x.interpolate(-0.05), Color.RED);
        assertEquals(x.interpolate(1.05), Color.BLUE);
    }

    public void testTwoColorInterpolation() {
        ColorChain x = new ColorChain();
        x.add(Color.RED);
        x.add(Color.BLUE);
        // The int cast truncates: at 0.25, red is 0.75*255 = 191.25, giving 191, and blue is
        // 63.75, giving 63.
        Color purple25 = new Color(191, 0, 63);
        Color purple50 = new Color(127, 0, 127);
        Color purple75 = new Color(63, 0, 191);
        assertEquals(x.interpolate(0.00), Color.RED);
        assertEquals(x.interpolate(0.25), purple25);
        assertEquals(x.interpolate(0.50), purple50);
        assertEquals(x.interpolate(0.75), purple75);
        assertEquals(x.interpolate(1.00), Color.BLUE);
    }

    public void testThreeColorInterpolation() {
        ColorChain x = new ColorChain();
        x.add(Color.RED);
        x.add(Color.YELLOW);
        x.add(Color.BLUE);
        // At 0.1, scaled is 0.2 between red and yellow, so green is 0.2*255 = 51. At 0.9, alpha is
        // just above 0.8, so 1.0 - alpha falls just below 0.2. Red and green then come out just
        // under 51 and truncate to 50, while blue is 204.
        Color red90 = new Color(255, 51, 0);
        Color blue90 = new Color(50, 50, 204);
        assertEquals(x.interpolate(0.0), Color.RED);
        assertEquals(x.interpolate(0.1), red90);
        assertEquals(x.interpolate(0.5), Color.YELLOW);
        assertEquals(x.interpolate(0.9), blue90);
        assertEquals(x.interpolate(1.0), Color.BLUE);
    }
}

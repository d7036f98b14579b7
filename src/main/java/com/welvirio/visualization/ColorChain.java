package com.welvirio.visualization;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Class representing an ordered list of colors, with interpolation between neighbours.
 * @see #interpolate(double)
 */
public class ColorChain extends ArrayList<Color> {

    /**
     * Interpolate for a double in the range 0.0 to 1.0.  Values outside of the 0.0 to 1.0
     * range are clipped down or up to those respective values.
     * @param val The interpolation value (0.0 to 1.0)
     * @return A Color object lerped between this chain of colors
     */
    public Color interpolate(double val) {
        // Returns BLACK for an empty chain and the sole color for a one-color chain, since neither
        // has a segment to interpolate.
        int n = this.size();

        //
        // Handle easy cases
        //
        if(n == 0) return Color.BLACK;
        if(n == 1) return this.get(0);

        // A weight of 1.0 will result in a fully lerped color; values outside
        // this range are clipped to those extremes.
        double w = Math.max(0.0, Math.min(1.0, val));

        // Since this is a color list, we have to divide it into contiguous finite
        // segments.  Thus, if weight is 75%, and there are three colors in the list,
        // then the 75% point lies somewhere between the 2nd and the 3rd colors.
        double scaled = w * (n - 1);

        // Determine the two contiguous integer points at which to lerp
        int x0 = (int) scaled;
        // For 3 colors and val 0.75, scaled is 1.5, so the lerp runs between colors 1 and 2 with
        // fraction 0.5.
        int x1 = x0+1;

        // Bounds-check for safety
        x0 = Math.max(x0, 0);
        // At val 1.0, scaled equals n-1, so x1 would be n; the clamp makes both ends the last
        // color with fraction 0.
        x1 = Math.min(x1, n-1);

        // Lerp between the two neighbouring colors (lerp'd with 0.0 to 1.0 fractional part
        // of weight, weight-step).
        return interpolate(this.get(x0), this.get(x1), scaled - x0);
    }

    /**
     * Interpolate between two Colors
     * @param a One color for the interpolation
     * @param b Another color for the interpolation
     * @param alpha parametric mixing ratio for the two input colors
     * @return A Color object lerped between and a and b, according to the alpha parameter.
     */
    public Color interpolate(Color a, Color b, double alpha) {
        // Channels are truncated, not rounded: RED to BLUE at 0.25 gives 191.25 and 63.75, stored
        // as 191 and 63. An alpha outside 0.0 to 1.0 can push a channel outside 0 to 255, which
        // the Color constructor rejects.
        int r = (int) ((1.0 - alpha)*a.getRed() + alpha*b.getRed());
        int g = (int) ((1.0 - alpha)*a.getGreen() + alpha*b.getGreen());
        int bl = (int) ((1.0 - alpha)*a.getBlue() + alpha*b.getBlue());
        int v = (int) ((1.0 - alpha)*a.getAlpha() + alpha*b.getAlpha());
        return new Color(r, g, bl, v);
    }
}

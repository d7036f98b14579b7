/*
 * Checks that TreeMap.render paints each of two leaves in the next colour of the ColorChain,
 * inside a tile whose size follows the leaf's weight.
 */
package com.welvirio.visualization;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import junit.framework.TestCase;

public class TreeMapRenderTest extends TestCase {

  /** Weights 1 and 3 split a 400x100 box: each leaf's colour fills its own tile. */
  public void testRenderPaintsEachLeafInsideItsTile() {
    ColorChain colors = new ColorChain();
    colors.add(Color.RED);
    colors.add(Color.GREEN);
    TreeMap map = new TreeMap();
    map.add(new TreeMap("A", 1, 0.0, 0));
    map.add(new TreeMap("B", 3, 1.0, 0));

    BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_ARGB);
    map.render(image.createGraphics(), colors, new Rectangle(0, 0, 400, 100));

    int red = 0, green = 0;
    for (int x = 0; x < 400; x++)
      for (int y = 0; y < 100; y++) {
        int rgb = image.getRGB(x, y);
        if (rgb == Color.RED.getRGB()) red++;
        else if (rgb == Color.GREEN.getRGB()) green++;
      }
    // Weights 1 and 3 share 400*100 = 40000 pixels as 1/4 and 3/4, which is 10000 for A and 30000
    // for B; any gap or overlap between the tiles would change these exact counts.
    assertEquals(10000, red);
    assertEquals(30000, green);
  }
}

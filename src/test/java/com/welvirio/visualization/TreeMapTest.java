/*
 * Checks that group weights come from their children. The children's second constructor arguments
 * run 1 to 5, 1 to 4 and 1 to 6, so the groups expect 15, 10 and 21, and the root expects 46,
 * their sum.
 */
package com.welvirio.visualization;

import junit.framework.TestCase;

public class TreeMapTest extends TestCase {
  public void testRecursiveWeights() {
    // The root is built with no arguments, so its weight can come only from the three groups added
    // below.
    TreeMap root = new TreeMap();

    TreeMap banks = new TreeMap("Banks", 5);
    banks.add(new TreeMap("BNS", 1, 0.3, 5));
    banks.add(new TreeMap("CM", 2, 0.7, 5));
    banks.add(new TreeMap("RY", 3, 0.6, 5));
    banks.add(new TreeMap("TD", 4, 0.2, 5));
    banks.add(new TreeMap("BMO", 5, 0.9, 5));
    root.add(banks);

    TreeMap gold = new TreeMap("Gold", 5);
    gold.add(new TreeMap("YRI", 1, 0.1, 5));
    gold.add(new TreeMap("ABX", 2, 0.8, 5));
    gold.add(new TreeMap("K", 3, 0.3, 5));
    gold.add(new TreeMap("G", 4, 0.5, 5));
    root.add(gold);

    TreeMap energy = new TreeMap("Energy", 5);
    energy.add(new TreeMap("CVX", 1, 0.9, 5));
    energy.add(new TreeMap("IMO", 2, 0.1, 5));
    energy.add(new TreeMap("NXY", 3, 0.7, 5));
    energy.add(new TreeMap("XEG", 4, 0.3, 5));
    energy.add(new TreeMap("ABC", 5, 0.6, 5));
    energy.add(new TreeMap("XYZ", 6, 0.4, 5));
    root.add(energy);

    assertEquals(46.0, root.getWeight(), 0.01);
    assertEquals(15.0, banks.getWeight(), 0.01);
    assertEquals(10.0, gold.getWeight(), 0.01);
    assertEquals(21.0, energy.getWeight(), 0.01);
  }

}

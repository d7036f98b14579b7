/*
 * Holds one empty test, which passes without checking anything.
 */
package com.welvirio.visualization.voronoi;

import junit.framework.TestCase;

public class ButchersKnifeAlgorithmTest extends TestCase {

  public void testDoNothing() {
  }
}

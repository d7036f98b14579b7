/*
 * Checks that two double literals agree within a tolerance of 0.00001.
 */
package com.welvirio.monitoring.indexarbchart;

import junit.framework.TestCase;

public class IndexTest extends TestCase {

	public void testOne() {
		assertEquals(1.9361936160000002, 1.936193616, 0.00001);
	}

}

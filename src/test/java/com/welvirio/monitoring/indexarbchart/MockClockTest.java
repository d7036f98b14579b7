/*
 * Checks that MockClock returns its start value on the first read and adds the increment on each
 * later read, for the default, increment-only and full constructors; for example start 123 with
 * step 10 yields 123, 133, 143.
 */
package com.welvirio.monitoring.indexarbchart;

import junit.framework.TestCase;

public class MockClockTest extends TestCase {

	public void testDefaultConstructor() {
		Clock clock = new MockClock();
		assertEquals(clock.getTimeMillis(), 0);
		assertEquals(clock.getTimeMillis(), 1);
		assertEquals(clock.getTimeMillis(), 2);
	}

	public void testIncrementConstructor() {
		Clock clock = new MockClock(7);
		assertEquals(clock.getTimeMillis(), 0);
		assertEquals(clock.getTimeMillis(), 7);
		assertEquals(clock.getTimeMillis(), 14);
	}

	public void testFullConstructor() {
		Clock clock = new MockClock(10, 123);
		assertEquals(123, clock.getTimeMillis());
		assertEquals(133, clock.getTimeMillis());
		assertEquals(143, clock.getTimeMillis());
	}

}

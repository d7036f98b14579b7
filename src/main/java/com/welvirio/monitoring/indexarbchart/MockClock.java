/*
 * A Clock whose time starts at a chosen value (default 0) and advances by a fixed step (default 1)
 * after each read.
 */
package com.welvirio.monitoring.indexarbchart;

public class MockClock extends Clock {

	private long currentTime;
	private long increment;

	public MockClock() {
		currentTime = 0;
		increment = 1;
	}

	public MockClock(long increment) {
		currentTime = 0;
		this.increment = increment;
	}

	public MockClock(long increment, long startingTime) {
		currentTime = startingTime;
		this.increment = increment;
	}

	public long getTimeMillis() {
		long temp = currentTime;
		currentTime += increment;
		return temp;
	}

}

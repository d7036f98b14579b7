package com.welvirio.visualization.voronoi;

/**
 * Either a Site or a CircleEvent which represents an event
 * that happens as the sweep line passes.
 * 
 * @see Site
 * @see CircleEvent
 */
public abstract class Event implements Comparable {

	/**
	 * Return the y-coordinate of this event,
	 * which documents the position of the sweep line when the event will be handled.
	 */
	abstract public double getPriority ();

	/**
	 * Smaller y sorts first, so the queue handles events from the top down. Equal y compares as 0,
	 * so ties come out in no fixed order. A non-Event argument throws ClassCastException.
	 */
	public int compareTo (Object other) {
		Event e = (Event)other;
		if (getPriority()<e.getPriority()) return -1;
		if (getPriority()>e.getPriority()) return 1;
		return 0;
	}

}

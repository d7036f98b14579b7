package com.welvirio.visualization.voronoi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Fortune algorithm takes
 * a list of sites in the plane and computes
 * the Voronoi diagram as a mesh data structure.
 * <p>
 * The input to the algorithm is a rectangular area with a width and height
 * as well a set of input points.
 * <p>
 * The output of the algorithm is a mesh,
 * or a set of points, edges between those points, and faces between the edges.
 * 
 * @see Mesh
 */
public class FortuneAlgorithm {

	/**
	 * @param q A priority queue of Site and CircleEvent objects
	 * that the algorithm removes from one by one to "handle" the event.
	 * @param y The current sweep line's y-value,
	 * e.g. the y-value of the event that was last removed from the q.
	 * @param sites A set of Site objects that the Voronoi diagram takes as input.
	 * @param beach The beach line is a list of Site objects that represents,
	 * in order from left to right, the sites whose parabolas of which the beach line is composed.
	 * @param circles A set of CircleEvents that represent future events that may occur on the beach line.
	 * @param mesh The mesh that gets constructed incrementally as the sweep line moves down the plane.
	 * @param width The width of the rectangular plane.
	 * @param height The height of the rectangular plane.
	 */
	double y,width,height;
	Set<Site> sites;
	Set<CircleEvent> circles;
	/**
	 * The queue is ordered by Event.compareTo, so poll always returns the event with the smallest
	 * y.
	 */
	PriorityQueue<Event> q;
	/**
	 * The same Site can appear several times, because splitting an arc inserts the split site
	 * twice.
	 */
	List<Site> beach;
	Mesh mesh;
	
	/**
	 * Constructs an empty Voronoi diagram with a given width and height.
	 */
	public FortuneAlgorithm (double width, double height) {
		this.width=width;
		this.height=height;
		// clearSites creates the sites set before reset iterates over it.
		clearSites();
		reset();
	}

	/**
	 * Reset the iteration of the algorithm to start over with the input sites.
	 */
	public void reset () {
		this.q = new PriorityQueue<Event>();
		// A hash set keeps circle events apart by identity; a tree set would drop an event whose
		// priority equals another's, as when four sites lie on one circle.
		this.circles = new HashSet<CircleEvent>();
		beach = new ArrayList<Site>();
		// Every input site is queued again, so the sweep restarts from the smallest y.
		for (Site s:sites) q.add(s);
		// Zero is the top of the plane, where the sweep starts.
		y = 0;
		mesh = new Mesh();
		// The new mesh gets a face for each input site again, as add gives it.
		for (Site s:sites) mesh.addFace(s);
	}

	/**
	 * Clear the input sites to start adding new input sites.
	 * @see #add(Site)
	 * @see #add(double,double)
	 */
	public void clearSites () {
		sites = new TreeSet<Site>();
		reset();
	}	

	/**
	 * Add an input site to the queue, the input sites and the mesh faces.
	 * @param s The input site to add.
	 * @see #clearSites()
	 */
	public void add (Site s) {
		// The site goes straight into the queue, so a site added mid-run is handled when the sweep
		// reaches its y.
		q.add(s);
		sites.add(s);
		mesh.addFace(s);
	}

	/**
	 * Add a new Site with the given point to the input sites.
	 * @param x The x-coordinate of the new Site.
	 * @param y The y-coordinate of the new Site.
	 * @see #add(Site)
	 * @see #clearSites()
	 */
	public void add (double x, double y) {
		add(new Site (x,y));
	}

	/**
	 * Return all the input sites that have been added.
	 * @return a set of sites that the Voronoi diagram takes as input.
	 */
	public Set<Site> getSites () {
		return sites;
	}

	/**
	 * Return the geometry of the Voronoi diagram (or a mesh data structure) that the algorithm is producing.
	 * @return The mesh that is being constructed by the algorithm.
	 * @see Mesh
	 * @see #getBeachLine()
	 */
	public Mesh getMesh () {
		return mesh;
	}

	/**
	 * Returns the index of the parabola underneath point x on the beach line.
	 * @param x The horizontal position along the beach line.
	 * @return The index of the parabola which lies above the given x position on the beach line.
	 * @see #getBeachLine()
	 * @see #insertBeachLine(Site)
	 */
	public int searchBeachLine (double x) {
		// This is a linear scan for the first break point to the right of x. The last break point
		// is width, so x at or beyond width matches nothing and gives the last arc. An empty beach
		// gives 0.
		int result = Math.max(0, beach.size()-1);
		for (int i=0; i<beach.size(); i++) {
			if (x < calculateBreakPoint(i)) return i;
		}
		return result;
	}

	/**
	 * Split the parabola above the new site and insert the new site into the beach line,
	 * updating the circle events of the affected triples.
	 * @param s The site to insert.
	 */
	public void insertBeachLine (Site s) {

		// The first site becomes the only arc, and there is no triple yet.
		if (beach.size()==0) {
			beach.add(s);
			return;
		}
		
		// determine insertion point for site s based on its x
		int i = searchBeachLine(s.getX());

		// modify the existing circle events to reflect the new location of site
		for (CircleEvent e:circles) {
			int e_i = e.getBeachIndex();
			// The split turns arc i into three entries (old, new, old), so stored indices at or
			// after i move right by two.
			if (e_i >= i) e.setBeachIndex(e_i+2);
		}
		
		// delete the circle event for the triple site that was split up
		// that is, the one on top of the newly placed site index
		if (i >=1 && i<beach.size()-1) {
			// The triple centred on the split arc no longer exists.
			deleteCircleEvent(beach.get(i-1), beach.get(i), beach.get(i+1));
		}
		
		// add a new circle where the last parabola has the new site
		if (i>=1) {
			addCircleEvent(beach.get(i-1), beach.get(i), s,i);
		}

		// add a new circle where the first parabola has the new site
		if (i<beach.size()-1) {
			addCircleEvent(s, beach.get(i), beach.get(i+1),i+2);
		}

		Site old_s = beach.get(i);

		// Both inserts go at i, so [A,B,C] with i=1 and new site D becomes [A,B,D,B,C].
		beach.add(i, s);		
		beach.add(i, old_s);

		return;
		
	}

	/**
	 * Return the x-coordinate of the break point between
	 * site i and site i+1 given the beach line data structure
	 * that the algorithm is storing locally.
	 * @param i The index of the parabola (site) on the left side of the break point
	 * to be calculated by the function.
	 * @return The x-coordinate of the break point.
	 * @see #searchBeachLine(double)
	 * @see #getBeachLine()
	 */
	public double calculateBreakPoint (int i) {
		
		// The outer bounds are 0 and width, so the beach line always spans [0,width].
		if (i<0) {
			return 0;
		}
		if (i>=beach.size()-1) {
			return width;
		}

		Site sLeft = beach.get(i);
		Site sRight = beach.get(i+1);

		double left_x = sLeft.getX();
		double left_y = sLeft.getY();
		
		double right_x = sRight.getX();
		double right_y = sRight.getY();
		
		// special case if the y-value of the two foci are equal
		if (Math.abs(right_y-left_y)<1e-6) {
			return 0.5*(left_x+right_x);
		}
		
		double x = right_x-left_x;
		double y = right_y-left_y;
		
		// t is the sweep line's height as a fraction along the segment from the left focus to the
		// right one.
		double t = (this.y-left_y)/y;
		
		double d = Math.sqrt(x*x+y*y);
		
		double d_left = Math.abs(t*d);
		double d_right = Math.abs((t-1)*d);
		
		// r is where the line through both foci crosses the sweep line.
		double r = left_x+t*x;
		
		// The break point lies sqrt(d_left*d_right) from r, on the side chosen by which focus has
		// smaller y. Example: foci (0,0) and (2,2) with the sweep at 4 give t=2, r=4 and
		// sqrt(5.657*2.828)=4, so the break point is 0.
		if (left_y<right_y) return r-Math.sqrt(d_left*d_right);
		else return r+Math.sqrt(d_left*d_right);
		
	}

	/**
	 * Return a list of Site objects (or input sites) which is in left to right order.
	 * The parabolas or segments of the beach line describe how the parabolic front is shaped.
	 * @return the internal data representation of the beach line.
	 * @see #calculateBreakPoint(int)
	 * @see #searchBeachLine(double)
	 * @see #sweepLineLocation()
	 */
	public List<Site> getBeachLine () {
		return beach;
	}

	/**
	 * Return the location of the sweep line, or the front line that advances
	 * down the page and finds all the future points of the mesh being generated by the algorithm.
	 * @return The y-coordinate of the sweep line.
	 */
	public double sweepLineLocation () {
		return y;
	}

	/**
	 * Circle events are stored internally and can be removed to prevent them from occurring
	 * in the future when certain triples are disbanded.
	 * @param leftSite
	 * @param mainSite
	 * @param rightSite
	 */
	public void deleteCircleEvent (Site leftSite, Site mainSite, Site rightSite) {
		// Matches are collected first so that circles is not modified while it is being iterated.
		Set<CircleEvent> toRemove = new HashSet<CircleEvent>();
		for (CircleEvent remove : circles) {
			if (remove.equals(leftSite,mainSite,rightSite)) {
				toRemove.add(remove);
			}
		}
		for (CircleEvent remove:toRemove) {
			circles.remove(remove);
			q.remove(remove);
		}
	}

	/**
	 * Add a future circle event that the algorithm should execute
	 * and build the mesh around.
	 * @param leftSite
	 * @param mainSite
	 * @param rightSite
	 * @param beachIndex
	 */
	public void addCircleEvent (Site leftSite, Site mainSite, Site rightSite, int beachIndex) {
		
		// Sites are compared by reference. A triple that repeats a site gets no event.
		if (leftSite==mainSite) return;
		if (mainSite==rightSite) return;
		if (leftSite==rightSite) return;
		
		// Any earlier event for the same triple is dropped, so each triple keeps at most one
		// event.
		deleteCircleEvent(leftSite, mainSite, rightSite);
		
		CircleEvent newEvent = new CircleEvent(leftSite, mainSite, rightSite, beachIndex);
		double penetration = newEvent.getPriority()-y;
		
		System.out.println("penetration: " + penetration);
		
		// An event at or above the current sweep, within 1e-6, would lie in the past and is not
		// queued.
		if (penetration<1e-6) {
			return;
		}
		
		// very jank way to check if circle event is going to happen
		for (Site s:sites) {
			// The event is rejected if a site not yet swept lies inside its circle.
			if (s.getY()>y && newEvent.contains(s)) {
				return;
			}
		}
		
		circles.add(newEvent);
		q.add(newEvent);
		
		return;
	}

	/**
	 * Return the set of all circle events that are scheduled to occur at the collision of triples.
	 * @return A set of circle events that are scheduled to occur.
	 */
	public Set<CircleEvent> getCircleEvents () {
		return circles;
	}

	/**
	 * Remove beach line segments that fall outside of the horizontal extent of the plane.
	 * 
	 * @see #calculateBreakPoint(int)
	 */
	public void trimBeachLine () {
		// The circle event of the triple that has the trimmed arc as its left or right member goes
		// with the arc.
		while (calculateBreakPoint(0)<0) {
			if (beach.size()>2) deleteCircleEvent(beach.get(0), beach.get(1), beach.get(2));
			removeSiteFromBeachLine(0);
		}
		while (calculateBreakPoint(beach.size()-2)>=width) {
			int n = beach.size();
			if (n>2) deleteCircleEvent(beach.get(n-3), beach.get(n-2), beach.get(n-1));
			removeSiteFromBeachLine(n-1);
		}
	}

	/**
	 * Remove the site at the given index from the beach line and update the circle events.
	 * @param index The index in the beach line to remove.
	 */
	public void removeSiteFromBeachLine (int index) {
		
		beach.remove(index);
		Iterator<CircleEvent> it = circles.iterator();
		while (it.hasNext()) {
			CircleEvent e = it.next();
			
			// delete any associated circles
			int i = e.getBeachIndex();
			// An event whose centre arc is removed is dropped from both the set and the queue.
			if (i==index) {
				it.remove();
				q.remove(e);
			}
			
			// subtract one from any of the later indices in the beach line
			if (i>index) e.setBeachIndex(i-1);
			
		}
	}

	/**
	 * Algorithm step, which is run repeatedly to construct the mesh
	 * until the done() function returns true.
	 * <p>
	 * In each iteration, the following constructs
	 * are updated as follows:
	 * <br>- The sweep line advances to the next event.
	 * <br>- The beach line is the list of active parabolas, which are the Sites themselves.
	 * <br>- Since some of the parabola order has changed, the circle events are updated.
	 * <br>- The mesh is always being updated to reflect the state of the front line.
	 * </p>
	 * @see #sweepLineLocation()
	 * @see #getBeachLine()
	 * @see #getCircleEvents()
	 * @see #getMesh()
	 * @see #done()
	 * @see Mesh
	 * @see Site
	 */
	public void step () {

		// poll returns null once the queue is empty, and the step then does nothing.
		Event e = q.poll();
		if (e==null) return;

		// The sweep jumps to the event's y before the event is handled.
		y = e.getPriority();

		if (e instanceof Site) {

			Site s = (Site)e;

			insertBeachLine(s);

		}


		else if (e instanceof CircleEvent) {

			CircleEvent event = (CircleEvent)e;

			// unpack the location of the event and add it to the mesh
			Site vertex = new Site(event.getX(), event.getY());
			// The circle event's point becomes a mesh vertex.
			mesh.addVertex(vertex);

			// get the three adjacent triples from the beach line
			Site leftSite = event.getLeftSite();
			Site mainSite = event.getCenterSite();
			Site rightSite = event.getRightSite();

			Edge e1,e2;

			// connect these three with edges or add the vertex to an existing edge
			e1 = mesh.getEdgeWithFaces(leftSite, mainSite);
			// The first time a pair of faces meets, a new edge starts at this vertex. Otherwise
			// the vertex closes the existing edge, and if that edge already has two endpoints it
			// is left as it is.
			if (e1==null) mesh.addEdge(new Edge(vertex,leftSite,mainSite));
			else e1.addEndpoint(vertex);

			e2 = mesh.getEdgeWithFaces(mainSite, rightSite);
			if (e2==null) mesh.addEdge(new Edge(vertex,mainSite,rightSite));
			else e2.addEndpoint(vertex);
			
			// add a new edge which connects the two outer sites
			e2 = mesh.getEdgeWithFaces(leftSite, rightSite);
			// The edge between the outer sites starts here, and its second endpoint comes from a
			// later event.
			if (e2==null) mesh.addEdge(new Edge(vertex,leftSite,rightSite));

			// remove this current circle event from the set (the queue already dropped it)
			circles.remove(event);

			// get index in the beach line associated with this event
			int beach_i = event.getBeachIndex();

			// delete previous and next circle events
			if (beach_i>=2) deleteCircleEvent(beach.get(beach_i-2), beach.get(beach_i-1), beach.get(beach_i));
			
			// create a new circle event for the two sites previous + forward
			if (beach_i>=2 && beach_i<beach.size()-1) {
				// Once beach_i is gone, beach_i-1 and beach_i+1 become neighbours. The indices
				// here still refer to the list before the removal.
				addCircleEvent(beach.get(beach_i-2), beach.get(beach_i-1), beach.get(beach_i+1), beach_i-1);
			}

			// delete the subsequent circle event
			if (beach_i<beach.size()-2) {
				// This triple has the removed arc as its left member.
				deleteCircleEvent(beach.get(beach_i), beach.get(beach_i+1), beach.get(beach_i+2));
			}
			
			// create a circle event for the following triple without the removed site
			if (beach_i>=1 && beach_i<beach.size()-2) {
				// The stored index is taken before the removal. removeSiteFromBeachLine then moves
				// every index above beach_i down by one.
				addCircleEvent(beach.get(beach_i-1), beach.get(beach_i+1), beach.get(beach_i+2), beach_i+1);
			}
			
			// remove the site from the beach line
			removeSiteFromBeachLine(beach_i);

		}
		
		// This runs after either kind of event and drops arcs pushed outside [0,width].
		trimBeachLine();

		Event e2 = q.peek();
		// This overwrites the y set above, so the sweep line shows the position of the next event.
		if (e2!=null) y = e2.getPriority();

	}

	/**
	 * Returns true if the algorithm has completely constructed the mesh,
	 * which is to say that the queue has been emptied,
	 * meaning that there are no more investigations or actions to handle in the priority queue.
	 * @return True if the iteration has ended.
	 */
	public boolean done () {
		// Circle events queued during a step keep the run going even after the last site has been
		// handled.
		return q.size()==0;
	}

	/**
	 * Run all Steps of the algorithm until the diagram is complete.
	 * @see #step()
	 * @see #done()
	 */
	public void handleAllEvents () {
		while (!done()) step();
	}

	public double getWidth () {
		return width;
	}

	public double getHeight () {
		return height;
	}

}

package com.welvirio.visualization.voronoi;

/**
 * An Edge connects two Sites and separates two faces.
 * <p>
 * The endpoints of an edge are 2D locations and are given by other Site objects.
 * Either endpoint may be null while it is still unknown.
 * The faces that the edge separates are also given by Site objects.
 */
public class Edge {

	/**
	 * @param endpointA The first endpoint of the edge.
	 * @param endpointB The second endpoint of the edge.
	 * @param faceA The first face of the mesh that this edge separates.
	 * @param faceB The second face that the edge separates.
	 */
	Site endpointA,endpointB,faceA,faceB;

	public Edge () {
		this(null,null,null,null);
	}

	/**
	 * @param endpointA The only available endpoint of this edge.
	 */
	public Edge (Site endpointA, Site faceA, Site faceB) {
		// The second endpoint starts null and is filled later by addEndpoint.
		this(endpointA,null,faceA,faceB);
	}

	public Edge (Site endpointA, Site endpointB, Site faceA, Site faceB) {
		this.endpointA = endpointA;
		this.endpointB = endpointB;
		this.faceA = faceA;
		this.faceB = faceB;
	}

	/**
	 * Add the given Site as the first endpoint if there is none yet,
	 * otherwise as the second endpoint if there is none yet.
	 * @param endpoint The endpoint Site to add.
	 * @return True if the endpoint was added, false otherwise.
	 */
	public boolean addEndpoint (Site endpoint) {
		// Slots fill in order, and once both are set the call changes nothing and returns false.
		if (endpointA==null) {
			endpointA = endpoint;
			return true;
		}
		else {
			if (endpointB==null) {
				endpointB = endpoint;
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the total number of endpoints that this edge has.
	 */
	public int numEndpoints () {
		// Counts the non-null slots. endpointB can be set through setSecondEndpoint while
		// endpointA is still null, and that counts as one endpoint.
		if (endpointA==null) {
			if (endpointB==null) return 0;
			else return 1;
		}
		if (endpointB==null) return 1;
		return 2;
	}

	/**
	 * Set the first endpoint Site of this edge.
	 * @param endpointA The first endpoint Site of this edge.
	 */
	public void setFirstEndpoint (Site endpointA) {
		this.endpointA = endpointA;
	}

	/**
	 * Set the second endpoint Site of this edge.
	 * @param endpointB The second endpoint Site of this edge.
	 */
	public void setSecondEndpoint (Site endpointB) {
		this.endpointB = endpointB;
	}

	public Site getFirstEndpoint () {
		return endpointA;
	}

	public Site getSecondEndpoint () {
		return endpointB;
	}

	public Site getFirstFace () {
		return faceA;
	}

	public Site getSecondFace () {
		return faceB;
	}

}

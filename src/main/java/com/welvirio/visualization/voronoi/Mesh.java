package com.welvirio.visualization.voronoi;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Voronoi diagram offers a nice way to tessellate a domain.
 * <p>
 * Here we define a 2D mesh data structure as something made up of
 * vertices, faces, and edges.
 * <br>- Edges have endpoints, and endpoints are vertices.
 * <br>- Each edge separates two faces.
 * <br>- Edges can have either zero, one, or two endpoints as vertices.
 */
public class Mesh {

	/**
	 * @param vertices A set of vertices of the mesh.
	 * @param faces A set of voronoi cells/faces, each given by its input site.
	 * @param edges A set of edges in the mesh.
	 * 
	 * @see Site
	 */
	Set<Site> vertices,faces;
	Set<Edge> edges;

	/** Creates an empty mesh. */
	public Mesh () {
		clear();
	}

	/** Empties out a mesh data structure. */
	public void clear () {
		vertices = new TreeSet<Site>();
		faces = new TreeSet<Site>();
		// Edge does not override equals or hashCode, so this set tells edges apart by identity.
		// Two edges with the same faces can both be stored.
		edges = new HashSet<Edge>();
	}

	/**
	 * Inserts a vertex into the mesh.
	 * @param s The vertex to insert into the set of vertices.
	 */
	public void addVertex (Site s) {
		// This is a TreeSet, so a Site that orders equal to an existing vertex is not added again.
		vertices.add(s);
	}

	/**
	 * Inserts a new face into the mesh.
	 * This face represents a region in the domain.
	 * @param s the face which represents an input site.
	 */
	public void addFace (Site s) {
		faces.add(s);
	}

	/**
	 * Inserts a new edge into the mesh.
	 * @param e The edge which separates two faces.
	 */
	public void addEdge (Edge e) {
		edges.add(e);
	}

	/** Return the set of (Site objects which represent) vertices in the mesh. */
	public Set<Site> getVertices () {
		return vertices;
	}

	/** Return the set of faces in the mesh. */
	public Set<Site> getFaces () {
		return faces;
	}

	/** Return the set of Edges added to this mesh. */
	public Set<Edge> getEdges () {
		return edges;
	}

	/**
	 * Return an edge in the mesh with the given faces, in either order, if it exists.
	 * @param fA One face of the edge.
	 * @param fB The other face of the edge.
	 * @return the edge in the mesh that has the given faces, or null if there is no such edge.
	 */
	public Edge getEdgeWithFaces (Site fA, Site fB) {
		for (Edge e:edges) {
			Site a = e.getFirstFace();
			Site b = e.getSecondFace();
			// Faces are compared by reference in either order. The scan is linear and returns the
			// first match.
			if (fA==b && fB==a) return e;
			else if (fA==a && fB==b) return e;
		}
		return null;
	}

}

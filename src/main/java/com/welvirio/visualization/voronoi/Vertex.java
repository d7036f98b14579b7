/*
 * Holds a planar position plus a set of linked vertices, letting vertices form a graph.
 */
package com.welvirio.visualization.voronoi;

import java.util.HashSet;
import java.util.Set;

public class Vertex {
    double x;
    double y;
    Set<Vertex> connections;

    public Vertex (double x1, double y1)
    {
        x = x1;
        y = y1;
        connections = new HashSet<Vertex>();
    }

    public void addConnection(Vertex v)
    {
        // Links one way only; adding the same vertex object again has no effect.
        connections.add(v);
    }

    public Set<Vertex>getConnections()
    {
        return connections;
    }
}

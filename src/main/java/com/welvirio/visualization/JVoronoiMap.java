/*
 * Shows a VoronoiMap in a Swing component. Each paint fills the bounds with black, hands those
 * bounds to the map, and has the map render with the colour chain. recalculate delegates to the
 * map and then queues a repaint, so the new result is drawn on the next paint.
 */
package com.welvirio.visualization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A Swing-renderable Voronoi Diagram-based TreeMap.
 * @see VoronoiMap
 */
public class JVoronoiMap extends JComponent {

    VoronoiMap map;
    ColorChain colors;

    public JVoronoiMap(VoronoiMap map, ColorChain colors) {
        this.map = map;
        this.colors = colors;
        // The minimum and preferred sizes are both 100x100, so frame.pack gives a small window.
        setMinimumSize(new Dimension(100, 100));
        setPreferredSize(new Dimension(100, 100));
    }

    public VoronoiMap getMap() {
        return map;
    }

    public void setMap(VoronoiMap map) {
        this.map = map;
    }

    public ColorChain getColors() {
        return colors;
    }

    public void setColors(ColorChain colors) {
        this.colors = colors;
    }

    /**
     * Recalculate the VoronoiMap
     * @see VoronoiMap#recalculate()
     */
    public void recalculate() {
        map.recalculate();
        repaint();
    }

    public void paint(Graphics g) {
        Rectangle bounds = new Rectangle();
        getBounds(bounds);
        // The black background goes down before render draws over it.
        g.setColor(Color.BLACK);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        // The bounds are handed over on every paint, before render, so a resize reaches the map at
        // the next paint.
        map.setBounds(bounds);
        map.render(g, colors);
    }
}

/*
 * Wraps a TreeMap and a ColorChain in a Swing component. Each paint passes the component's bounds
 * to TreeMap.render, which pads, tiles and fills the tree recursively.
 */
package com.welvirio.visualization;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A Swing-renderable TreeMap.
 * @see TreeMap
 */
public class JTreeMap extends JComponent {

    /**
     * Both fields are read on every paint. The setters only replace them and do not call repaint,
     * so a new tree or chain shows at the next paint.
     */
    TreeMap treeMap;
    ColorChain colors;

    public JTreeMap(TreeMap treeMap, ColorChain colors) {
        this.treeMap = treeMap;
        this.colors = colors;
        // A preferred size gives frame.pack a nonzero window; TreeMap.main renders at 640x480.
        setPreferredSize(new Dimension(640, 480));
    }

    public TreeMap getTreeMap() {
        return treeMap;
    }

    public void setTreeMap(TreeMap treeMap) {
        this.treeMap = treeMap;
    }

    public ColorChain getColors() {
        return colors;
    }

    public void setColors(ColorChain colors) {
        this.colors = colors;
    }

    /**
     * The whole tree is re-tiled on every paint, and nothing is cached between paints.
     */
    public void paint(Graphics g) {
        Rectangle bounds = new Rectangle();
        getBounds(bounds);
        treeMap.render(g, colors, bounds);
    }
}

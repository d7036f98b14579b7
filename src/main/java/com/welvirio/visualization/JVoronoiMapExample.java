/*
 * Builds the same three-group tree as a VoronoiMap, with double paddings, and shows it in a
 * JVoronoiMap. A java.util.Timer then calls recalculate every 250 ms, and each call ends in a
 * repaint.
 */
package com.welvirio.visualization;

import java.awt.Color;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

/**
 * Example of a TreeMap-style Voronoi Diagram rendered within a Swing JComponent.
 * @see JVoronoiMap
 */
public class JVoronoiMapExample {

    public static void main(String[] args) {
        JFrame frame = new JFrame("Voronoi Map Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        VoronoiMap map = new VoronoiMap();

        // Leaves use 1.0 padding and groups use 3.0.
        final double leafPadding = 1.0;
        final double groupPadding = 3.0;

        VoronoiMap banks = new VoronoiMap("Banks", groupPadding);
        banks.add(new VoronoiMap("BNS", 1, 0.3, leafPadding));
        banks.add(new VoronoiMap("CM", 2, 0.7, leafPadding));
        banks.add(new VoronoiMap("RY", 3, 0.6, leafPadding));
        banks.add(new VoronoiMap("TD", 4, 0.2, leafPadding));
        banks.add(new VoronoiMap("BMO", 5, 0.9, leafPadding));
        map.add(banks);

        VoronoiMap gold = new VoronoiMap("Gold", groupPadding);
        gold.add(new VoronoiMap("YRI", 1, 0.1, leafPadding));
        gold.add(new VoronoiMap("ABX", 2, 0.8, leafPadding));
        gold.add(new VoronoiMap("K", 3, 0.3, leafPadding));
        gold.add(new VoronoiMap("G", 4, 0.6, leafPadding));
        map.add(gold);

        VoronoiMap energy = new VoronoiMap("Energy", groupPadding);
        energy.add(new VoronoiMap("CVX", 1, 0.9, leafPadding));
        energy.add(new VoronoiMap("IMO", 2, 0.1, leafPadding));
        energy.add(new VoronoiMap("NXY", 3, 0.7, leafPadding));
        energy.add(new VoronoiMap("XEG", 4, 0.3, leafPadding));
        energy.add(new VoronoiMap("ABC", 5, 0.6, leafPadding));
        energy.add(new VoronoiMap("XYZ", 6, 0.4, leafPadding));
        map.add(energy);

        ColorChain colors = new ColorChain();
        colors.add(Color.RED);
        colors.add(Color.BLACK);
        colors.add(Color.GREEN);

        // jMap is final so that the anonymous TimerTask below can capture it.
        final JVoronoiMap jMap = new JVoronoiMap(map, colors);
        frame.getContentPane().add(jMap);
        frame.pack();
        frame.setVisible(true);

        //
        // Set up recalculation timer
        //
        Timer timer = new Timer();
        // The first run comes 250 ms after scheduling, then one every 250 ms at a fixed rate, on
        // the Timer's own thread. That thread is not a daemon, so it runs until EXIT_ON_CLOSE ends
        // the process.
        timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    jMap.recalculate();
                }
                }, 250, 250);
    }
}

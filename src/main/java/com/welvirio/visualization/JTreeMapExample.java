/*
 * Builds a root holding three groups of weighted, valued leaves, and shows it in a JTreeMap inside
 * a frame that ends the program when closed.
 */
package com.welvirio.visualization;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * Example of TreeMap rendered in a Swing JComponent
 * @see JTreeMap
 * @see TreeMap
 */
public class JTreeMapExample {

    public static void main(String[] args) {
        JFrame frame = new JFrame("Treemap Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The no-argument root has weight -1 and padding 0, so its weight is the sum of its
        // children's weights.
        TreeMap map = new TreeMap();

        // Groups also have weight -1, so each group's share is the sum of its leaves: Banks
        // 1+2+3+4+5 = 15, Gold 10, Energy 21.
        TreeMap banks = new TreeMap("Banks", 3);
        banks.add(new TreeMap("BNS", 1, 0.3, 1));
        banks.add(new TreeMap("CM", 2, 0.7, 1));
        banks.add(new TreeMap("RY", 3, 0.6, 1));
        banks.add(new TreeMap("TD", 4, 0.2, 1));
        banks.add(new TreeMap("BMO", 5, 0.9, 1));
        map.add(banks);

        TreeMap gold = new TreeMap("Gold", 3);
        gold.add(new TreeMap("YRI", 1, 0.1, 1));
        gold.add(new TreeMap("ABX", 2, 0.8, 1));
        gold.add(new TreeMap("K", 3, 0.3, 1));
        gold.add(new TreeMap("G", 4, 0.5, 1));
        map.add(gold);

        TreeMap energy = new TreeMap("Energy", 3);
        energy.add(new TreeMap("CVX", 1, 0.9, 1));
        energy.add(new TreeMap("IMO", 2, 0.1, 1));
        energy.add(new TreeMap("NXY", 3, 0.7, 1));
        energy.add(new TreeMap("XEG", 4, 0.3, 1));
        energy.add(new TreeMap("ABC", 5, 0.6, 1));
        energy.add(new TreeMap("XYZ", 6, 0.4, 1));
        map.add(energy);

        // A value of 0.0 maps to red, 0.5 to black and 1.0 to green. BMO's 0.9 scales to 1.8,
        // which mixes black and green at 0.8 and gives (0, 204, 0).
        ColorChain colors = new ColorChain();
        colors.add(Color.RED);
        colors.add(Color.BLACK);
        colors.add(Color.GREEN);

        JTreeMap jMap = new JTreeMap(map, colors);
        frame.getContentPane().add(jMap);
        // pack sizes the frame from the component's 640x480 preferred size.
        frame.pack();
        frame.setVisible(true);
    }
}

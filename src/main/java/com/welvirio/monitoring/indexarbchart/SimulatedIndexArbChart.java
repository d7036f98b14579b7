/*
 * Runs the same startup as the live chart but feeds it from a SimulatedMarketDataSource built from
 * a price file and a new Clock. The user picks a config file, the indexes are parsed, the feed
 * runs on its own thread, and after three seconds the chart frame opens. The main thread then
 * polls the frame every 250 ms and stops the feed once the frame is no longer alive.
 */
package com.welvirio.monitoring.indexarbchart;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;

public class SimulatedIndexArbChart {

	public static void main(String[] args) {

		List<Index> indexes = null;
		Set<String> symbols = new TreeSet<String>();
		SimulatedMarketDataSource marketData = null;

		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("K:/Related Products/Index Arb/Chart"));
		if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			System.out.println("Error encountered in dialogue box");
			return;
		}

		String configFile = fc.getSelectedFile().getPath();
		try {
			indexes = Index.parse(configFile);
			for (Iterator<Index> i = indexes.iterator(); i.hasNext();) {
				Index index = i.next();
				symbols.addAll(index.getRequiredSymbols());
			}
			marketData = new SimulatedMarketDataSource("mock_bloomberg_prices.csv", new Clock(), 0.02, 0.7, 50000.0);
		} catch (Exception e) {
			System.err.println(e);
			return;
		}
		try {
			new Thread(marketData).start();
			Thread.sleep(3000);
		} catch (Exception e) {
			System.err.println(e);
		}
		ChartContainerFrame chartFrame = new ChartContainerFrame("Index Arb Chart", indexes, marketData, 60000);
		chartFrame.setSize(800, 600);
		chartFrame.setVisible(true);
		while (chartFrame.isAlive())
			try {
				Thread.sleep(250);
			} catch (Exception exc) {
			}
		marketData.kill();
	}
}

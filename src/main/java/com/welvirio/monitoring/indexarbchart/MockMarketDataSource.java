/*
 * Fills the inherited quote and trade maps from symbol,bid,ask,last CSV lines, taken from a file,
 * a line list or direct calls; every stored quote and trade has size 0.
 */
package com.welvirio.monitoring.indexarbchart;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MockMarketDataSource extends MarketDataSource {

	public MockMarketDataSource() {
	}

	public MockMarketDataSource(String path) throws FileNotFoundException, IOException, Exception {
		parse(FileUtil.readLines(path));
	}

	public MockMarketDataSource(List<String> lines) throws Exception {
		parse(lines);
	}

	private void parse(List<String> lines) throws Exception {
		// Only the first line may fail without effect, which lets a header row pass; an error on
		// any later line is rethrown and stops the parse.
		boolean isFirstLine = true;
		for (Iterator<String> i = lines.iterator(); i.hasNext();)
			try {
				setPrices(i.next());
				isFirstLine = false;
			} catch (Exception e) {
				if (isFirstLine == false)
					throw e;
				isFirstLine = false;
			}
	}

	public void setPrices(String symbol, double bid, double ask, double last) {
		setQuote(symbol, new Quote(symbol, bid, ask, 0, 0));
		setTrade(symbol, new Trade(symbol, last, 0));
	}

	/**
	 * Needs exactly four fields, and all three prices must parse as doubles or the whole line is
	 * rejected.
	 */
	public void setPrices(String line) throws Exception {
		List<String> splitLine = StringUtil.splitCsvLine(line);
		if (splitLine.size() != 4)
			throw new Exception("Invalid data line (" + line + "). Must be of " + "the form symbol,bid,ask,last.");
		String symbol = splitLine.get(0);
		double bid = 0.0, ask = 0.0, last = 0.0;
		try {
			bid = Double.parseDouble(splitLine.get(1));
			ask = Double.parseDouble(splitLine.get(2));
			last = Double.parseDouble(splitLine.get(3));
		} catch (Exception e) {
			throw new Exception("Invalid price value in line: " + line);
		}
		setPrices(symbol, bid, ask, last);
	}

}

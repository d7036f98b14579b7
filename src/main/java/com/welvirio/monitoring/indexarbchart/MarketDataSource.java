/*
 * Keeps the latest quote and trade per symbol in two maps. Every read and write is synchronized on
 * the instance, so a feed thread can update while chart code reads; a symbol never set returns
 * null.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.Map;
import java.util.TreeMap;

public abstract class MarketDataSource {

	protected Map<String, Quote> lastQuotes = new TreeMap<>();
	protected Map<String, Trade> lastTrades = new TreeMap<>();

	public synchronized Quote getQuote(String symbol) {
		return lastQuotes.get(symbol);
	}

	public synchronized Trade getTrade(String symbol) {
		return lastTrades.get(symbol);
	}

	public synchronized void setQuote(String symbol, Quote quote) {
		lastQuotes.put(symbol, quote);
	}

	public synchronized void setTrade(String symbol, Trade trade) {
		lastTrades.put(symbol, trade);
	}

}

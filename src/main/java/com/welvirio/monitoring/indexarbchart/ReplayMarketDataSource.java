/*
 * Overrides both lookups to return one fixed quote and trade for any symbol, whatever setQuote or
 * setTrade stored.
 */
package com.welvirio.monitoring.indexarbchart;

public class ReplayMarketDataSource extends MarketDataSource {

	public ReplayMarketDataSource(String replayFile) {
	}

	public Quote getQuote(String symbol) {
		return new Quote(symbol, 34.56, 34.58, 1200, 2300);
	}

	public Trade getTrade(String symbol) {
		return new Trade(symbol, 34.57, 300);
	}

}

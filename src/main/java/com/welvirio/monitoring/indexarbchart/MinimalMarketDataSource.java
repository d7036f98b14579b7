/*
 * Returns the same fixed quote and trade for any symbol requested.
 */
package com.welvirio.monitoring.indexarbchart;

public class MinimalMarketDataSource {

	public Quote getQuote(String symbol) {
		return new Quote(symbol, 34.56, 34.58, 1200, 2300);
	}

	public Trade getTrade(String symbol) {
		return new Trade(symbol, 34.57, 300);
	}

}

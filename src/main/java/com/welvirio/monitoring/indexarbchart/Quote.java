/*
 * Carries one symbol's bid and ask prices and sizes; no method changes a field after construction,
 * so a feed records a change by storing a new Quote, as BloombergMarketDataSource.update does.
 */
package com.welvirio.monitoring.indexarbchart;

/**
 * The best bid and ask of a symbol, with their sizes.
 */
public class Quote {

	private String symbol;
	private double bidPrice;
	private double askPrice;
	private long bidSize;
	private long askSize;

	public Quote(String symbol, double bidPrice, double askPrice, long bidSize, long askSize) {
		this.symbol = symbol;
		this.bidPrice = bidPrice;
		this.askPrice = askPrice;
		this.bidSize = bidSize;
		this.askSize = askSize;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getBidPrice() {
		return bidPrice;
	}

	public double getAskPrice() {
		return askPrice;
	}

	public long getBidSize() {
		return bidSize;
	}

	public long getAskSize() {
		return askSize;
	}

}

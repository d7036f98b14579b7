/*
 * Carries one symbol's last trade price and size; fields are set only in the constructor, so a new
 * trade means a new Trade.
 */
package com.welvirio.monitoring.indexarbchart;

/**
 * The last trade of a symbol.
 */
public class Trade {

	private String symbol;
	private double price;
	private long size;

	public Trade(String symbol, double price, long size) {
		this.symbol = symbol;
		this.price = price;
		this.size = size;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getPrice() {
		return price;
	}

	public long getSize() {
		return size;
	}

}

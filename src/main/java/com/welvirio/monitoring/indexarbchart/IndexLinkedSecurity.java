/*
 * Base for securities tied to an index, each with a symbol and a chart colour that falls back to
 * black when the name is not found. Subclasses supply the price-to-index-level conversion, which
 * the quote overload applies to both sides of the security's live quote.
 */
package com.welvirio.monitoring.indexarbchart;

import java.awt.Color;
import java.util.Set;
import java.util.TreeSet;

public abstract class IndexLinkedSecurity {

	private String symbol;
	private Color color;

	public IndexLinkedSecurity() {
		symbol = null;
		color = Color.BLACK;
	}

	public IndexLinkedSecurity(String symbol, String color) {
		this.symbol = symbol;
		this.color = ColorList.lookup(color);
		if (this.color == null)
			this.color = Color.BLACK;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String s) {
		symbol = s;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}

	public void setColor(String s) {
		color = ColorList.lookup(s);
		if (color == null)
			color = Color.BLACK;
	}

	public abstract double impliedIndexLevel(double securityPrice, MarketDataSource source);

	public Quote impliedIndexLevel(MarketDataSource source) {
		Quote quote = source.getQuote(getSymbol());
		if (quote == null)
			return null;
		double bidPrice = quote.getBidPrice();
		double askPrice = quote.getAskPrice();
		// A non-positive side maps to level 0 instead of being converted. The two levels are then
		// swapped if needed so the returned bid is never above the ask; for example a bid level of
		// 5000 with ask 0 comes back as 0/5000.
		double bidIndexLevel = bidPrice <= 0 ? 0 : impliedIndexLevel(bidPrice, source);
		double askIndexLevel = askPrice <= 0 ? 0 : impliedIndexLevel(askPrice, source);
		double tmp;
		if (bidIndexLevel > askIndexLevel) {
			tmp = bidIndexLevel;
			bidIndexLevel = askIndexLevel;
			askIndexLevel = tmp;
		}
		return new Quote(getSymbol(), bidIndexLevel, askIndexLevel, 0, 0);
	}

	public Set<String> getRequiredSymbols() {
		Set<String> symbols = new TreeSet<>();
		symbols.add(symbol);
		return symbols;
	}

}

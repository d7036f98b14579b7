/*
 * Converts a component priced in a foreign currency into index terms by multiplying its own quote
 * or trade by an FX rate read from the same MarketDataSource under a second symbol. It is built
 * either directly or from a seven-field CSV config line. getRequiredSymbols reports both the
 * component and FX symbols so both get subscribed, and both pricing methods return null when
 * either leg has no usable price.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ForeignIndexComponent extends IndexComponent {

	String fxSymbol;
	double fxSpread;

	public ForeignIndexComponent(String symbol, double weight, String fxSymbol, double fxSpread) {
		super(symbol, weight);
		this.fxSymbol = fxSymbol;
		this.fxSpread = fxSpread;
	}

	/**
	 * Field layout: index 2 is the symbol, 3 the weight, 4 an include flag, 5 the FX symbol and 6
	 * the FX spread; fields 0 and 1 are not read. Any parse failure, including a bad spread, is
	 * reported as an invalid weight value.
	 */
	public ForeignIndexComponent(String line) throws Exception {
		super(null, 0);
		List<String> splitLine = StringUtil.splitCsvLine(line);
		if (splitLine.size() != 7)
			throw new Exception("Failed to parse index component. " + "Wrong number of fields. (" + line + ")");
		symbol = splitLine.get(2);
		fxSymbol = splitLine.get(5);
		try {
			weight = Double.parseDouble(splitLine.get(3));
			// if the include flag is 0, don't include weight
			if (Integer.parseInt(splitLine.get(4)) == 0)
				weight = 0;
			fxSpread = Double.parseDouble(splitLine.get(6));
		} catch (Exception e) {
			throw new Exception("Failed to parse index component. " + "Invalid weight value. (" + line + ")");
		}
	}

	public Quote getQuote(MarketDataSource source) {
		Quote quote = source.getQuote(getSymbol());
		if (quote == null)
			return null;
		Quote fxQuote = source.getQuote(fxSymbol);
		Trade fxTrade = source.getTrade(fxSymbol);
		double fxBid = 0;
		double fxAsk = 0;
		double fxLast = 0;
		if (fxQuote != null) {
			fxBid = fxQuote.getBidPrice();
			fxAsk = fxQuote.getAskPrice();
		}
		if (fxTrade != null)
			fxLast = fxTrade.getPrice();

		// Missing FX sides are filled in order: the bid from last, then from ask; the ask from
		// last, then from the bid just filled. Example: bid 0, ask 1.30, last 0 gives bid 1.30 and
		// ask 1.30.
		if (fxBid <= 0 && fxLast > 0)
			fxBid = fxLast;
		if (fxBid <= 0 && fxAsk > 0)
			fxBid = fxAsk;
		if (fxAsk <= 0 && fxLast > 0)
			fxAsk = fxLast;
		if (fxAsk <= 0 && fxBid > 0)
			fxAsk = fxBid;

		if (fxBid <= 0 || fxAsk <= 0)
			return null;

		fxBid -= fxSpread; // widen the fx quote by the fixed spread
		fxAsk += fxSpread;
		// Example: FX 1.30/1.32 with spread 0.01 becomes 1.29/1.33, so a 10.00/10.05 quote gives
		// 12.90/13.3665; sizes pass through unchanged.
		double bid = fxBid * quote.getBidPrice();
		double ask = fxAsk * quote.getAskPrice();
		return new Quote(getSymbol(), bid, ask, quote.getBidSize(), quote.getAskSize());
	}

	public Trade getTrade(MarketDataSource source) {
		Trade trade = source.getTrade(getSymbol());
		if (trade == null)
			return null;
		Quote fxQuote = source.getQuote(fxSymbol);
		Trade fxTrade = source.getTrade(fxSymbol);
		double fxPrice = 0;
		// Prefers the FX last trade, then the FX ask, then the FX bid, with no spread applied. An
		// FX trade that is present but priced 0 is not replaced by the quote, so the result is
		// null; the returned trade has size 0.
		if (fxTrade != null)
			fxPrice = fxTrade.getPrice();
		else if (fxQuote != null && fxQuote.getAskPrice() > 0)
			fxPrice = fxQuote.getAskPrice();
		else if (fxQuote != null && fxQuote.getBidPrice() > 0)
			fxPrice = fxQuote.getBidPrice();
		if (fxPrice <= 0)
			return null;
		double price = fxPrice * trade.getPrice();
		return new Trade(getSymbol(), price, 0);
	}

	public Set<String> getRequiredSymbols() {
		Set<String> symbols = new TreeSet<>();
		symbols.add(symbol);
		symbols.add(fxSymbol);
		return symbols;
	}

}

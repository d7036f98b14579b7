/*
 * Holds one index constituent's symbol and weight and reads its quote and trade straight from a
 * MarketDataSource under that symbol; ForeignIndexComponent overrides the pricing to apply an FX
 * rate. Config lines go through parse, which picks the class by field count.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class IndexComponent {

	protected String symbol;
	protected double weight;

	/**
	 * Expects exactly five CSV fields: symbol at index 2, weight at 3, include flag at 4. A flag
	 * that parses to 0 zeroes the weight, while a non-integer flag raises the invalid-weight
	 * error.
	 */
	public IndexComponent(String line) throws Exception {
		List<String> splitLine = StringUtil.splitCsvLine(line);
		if (splitLine.size() != 5)
			throw new Exception("Failed to parse index component. " + "Wrong number of fields. (" + line + ")");
		symbol = splitLine.get(2);
		try {
			weight = Double.parseDouble(splitLine.get(3));
			// if the include flag is 0, don't include weight
			if (Integer.parseInt(splitLine.get(4)) == 0)
				weight = 0;
		} catch (Exception e) {
			throw new Exception("Failed to parse index component. " + "Invalid weight value. (" + line + ")");
		}
	}

	public IndexComponent(String symbol, double weight) {
		this.symbol = symbol;
		this.weight = weight;
	}

	public static IndexComponent parse(String line) throws Exception {
		List<String> lineFields = StringUtil.splitCsvLine(line);
		switch (lineFields.size()) {
		case 5:
			return new IndexComponent(line);
		case 7:
			return new ForeignIndexComponent(line);
		}
		return new IndexComponent(line);
	}

	public Quote getQuote(MarketDataSource source) {
		return source.getQuote(symbol);
	}

	public Trade getTrade(MarketDataSource source) {
		return source.getTrade(symbol);
	}

	public String getSymbol() {
		return symbol;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * Index.parse calls this when a symbol repeats within one index, so the weights accumulate.
	 */
	public void addWeight(double w) {
		weight += w;
	}

	public Set<String> getRequiredSymbols() {
		Set<String> symbols = new TreeSet<>();
		symbols.add(symbol);
		return symbols;
	}

}

package com.welvirio.monitoring.indexarbchart;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * An index is assembled from every config line sharing its name: weighted components, a divisor
 * (default 1.0) and related securities.
 */
public class Index {

	protected Map<String, IndexComponent> components = new TreeMap<>();
	protected double divisor = 1.0;
	protected Map<String, IndexLinkedSecurity> relatedSecurities = new TreeMap<>();
	protected String name = null;
	protected Set<String> symbols = new TreeSet<>();

	public static List<Index> parse(String path) throws FileNotFoundException, IOException, Exception {
		return parse(FileUtil.readLines(path));
	}

	/**
	 * Scans the specified list of indexes for an index with the specified name,
	 * returns the first one found or null if none has the specified name
	 */
	private static Index getIndexWithName(String name, List<Index> indexes) {
		Index index;
		for (Iterator<Index> i = indexes.iterator(); i.hasNext();) {
			index = i.next();
			if (index.name.equals(name))
				return index;
		}
		return null;
	}

	/**
	 * Each line is name, type, then type-specific fields. Lines with the same name merge into one
	 * Index, and indexes are listed in order of first appearance. Text after '#' is dropped, so no
	 * field can contain '#'.
	 */
	public static List<Index> parse(List<String> lines) throws Exception {
		List<Index> indexes = new ArrayList<>();
		for (Iterator<String> i = lines.iterator(); i.hasNext();) {
			String line = i.next();
			int commentIdx = line.indexOf('#');
			if (commentIdx >= 0)
				line = line.substring(0, commentIdx); // trim off comment
			line = line.trim(); // trim off whitespace at line ends
			if (line.length() == 0)
				continue; // ignore blank lines

			List<String> splitLine = StringUtil.splitCsvLine(line);
			if (splitLine.size() < 2)
				throw new Exception("Invalid index configuration line: " + line);
			String name = splitLine.get(0);
			if (name.length() == 0)
				throw new Exception("Invalid index name. " + "Index name cannot be blank. (line: " + line + ")");
			// linear scan over the indexes found so far
			Index index = getIndexWithName(name, indexes);
			if (index == null) {
				index = new Index();
				index.name = name;
				indexes.add(index);
			}
			// The type field is matched case-insensitively.
			String type = splitLine.get(1).toLowerCase();
			if (type.equals("canadaetf")) {
				IndexLinkedSecurity security = new CanadaEtf(line);
				index.relatedSecurities.put(security.getSymbol(), security);
			} else if (type.equals("uscommodityetf")) {
				IndexLinkedSecurity security = new UsCommodityEtf(line);
				index.relatedSecurities.put(security.getSymbol(), security);
			} else if (type.equals("equityindexfuture")) {
				IndexLinkedSecurity security = new EquityIndexFuture(line);
				index.relatedSecurities.put(security.getSymbol(), security);
			} else if (type.equals("component")) {
				// Only the literal "0" skips the line here, so the symbol is never subscribed;
				// other zero spellings reach the constructor, which zeroes the weight.
				// getting rid of instruments with weighting of 0 so we don't monitor prices on these
				if (splitLine.get(4).equals("0"))
					continue;
				IndexComponent component = IndexComponent.parse(line);
				// A repeated component symbol sums the weights, e.g. 0.3 then 0.2 leaves one
				// component of weight 0.5; the later line's other fields replace the earlier one.
				if (index.components.containsKey(component.getSymbol()))
					component.addWeight(index.components.get(component.getSymbol()).getWeight());
				index.components.put(component.getSymbol(), component);
			} else if (type.equals("divisor")) {
				try {
					// The divisor value is read from field index 2; a later divisor line for the
					// same index overrides an earlier one.
					index.divisor = Double.parseDouble(splitLine.get(2));
				} catch (Exception e) {
					throw new Exception("Invalid index divisor: " + line);
				}
			} else
				throw new Exception("Unknown type " + type + " in line " + line);
		}
		return indexes;
	}

	public String getName() {
		return name;
	}

	public Map<String, IndexComponent> getComponents() {
		return components;
	}

	public Map<String, IndexLinkedSecurity> getRelatedSecurities() {
		return relatedSecurities;
	}

	/**
	 * Returns a quote calculated from the weighted component quotes divided by
	 * the divisor. A side is reported as 0 once any weighted component quotes 0
	 * on that side.
	 */
	public Quote getQuote(MarketDataSource source) {
		double bid = 0.0;
		double ask = 0.0;
		boolean bidZero = false; // set once a component has a zero bid
		boolean askZero = false;
		Quote quote;
		// Components with weight <= 0 are skipped; any weighted component without a quote makes
		// the whole index quote null.
		for (Iterator<IndexComponent> i = components.values().iterator(); i.hasNext();) {
			IndexComponent component = i.next();
			if (component.getWeight() <= 0)
				continue; // ignorable
			quote = component.getQuote(source);
			if (quote == null)
				return null;
			if (quote.getBidPrice() == 0)
				bidZero = true;
			if (quote.getAskPrice() == 0)
				askZero = true;
			// Once both sides are zero nothing can change them, so the loop stops; later
			// components are then not checked for a null quote.
			if (bidZero && askZero)
				break;
			if (!bidZero)
				bid += quote.getBidPrice() * component.getWeight();
			if (!askZero)
				ask += quote.getAskPrice() * component.getWeight();
		}
		if (bidZero)
			bid = 0;
		else
			bid /= divisor;
		if (askZero)
			ask = 0;
		else
			ask /= divisor;
		// Sizes are 0 because an index quote has no depth.
		return new Quote(name, bid, ask, 0, 0);
	}

	/**
	 * Returns 0.0 if any weighted component lacks a trade or trades at 0. Example: weights 2 and 3
	 * at prices 10 and 20 with divisor 4 give (20+60)/4 = 20.
	 */
	public double getLastTradePrice(MarketDataSource source) {
		double price = 0.0;
		for (Iterator<IndexComponent> i = components.values().iterator(); i.hasNext();) {
			IndexComponent component = i.next();
			if (component.getWeight() <= 0)
				continue; // ignorable
			Trade trade = component.getTrade(source);
			if (trade == null || trade.getPrice() == 0)
				return 0.0;
			price += trade.getPrice() * component.getWeight();
		}
		price /= divisor;
		return price;
	}

	/**
	 * Union of the symbols needed by related securities and components; the TreeSet drops
	 * duplicates.
	 */
	public Set<String> getRequiredSymbols() {
		Set<String> symbols = new TreeSet<>();
		for (Iterator<IndexLinkedSecurity> i = relatedSecurities.values().iterator(); i.hasNext();)
			symbols.addAll(i.next().getRequiredSymbols());
		for (Iterator<IndexComponent> i = components.values().iterator(); i.hasNext();)
			symbols.addAll(i.next().getRequiredSymbols());
		return symbols;
	}

}

/*
 * Extends the named result node with a symbol-sorted map of positions, adding to each symbol's
 * size through its Position.
 */
package com.welvirio.monitoring.siphon;

import java.util.Map;
import java.util.TreeMap;

public class Portfolio extends ResultSet {

  Map<String, Position> positions;

  public Portfolio() {
    this(null);
  }

  public Portfolio(String name) {
    super(name);

    positions = new TreeMap<String, Position>();
  }

  public Map<String, Position> getPositions() {
    return positions;
  }

  public long addSize(String symbol, long size) {
    // A first-seen symbol starts as a zero-size Position, so the lookup below finds an entry.
    if (!positions.containsKey(symbol))
      positions.put(symbol, new Position(symbol, 0L));

    return positions.get(symbol).addSize(size);
  }
}

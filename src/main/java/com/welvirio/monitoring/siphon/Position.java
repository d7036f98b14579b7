package com.welvirio.monitoring.siphon;

/**
 * The net size held in one symbol.
 */
public class Position {

  String symbol;
  long size;

  public Position(String symbol, long size) {
    this.symbol = symbol;
    this.size = size;
  }

  /**
   * Adds to the size and returns the new size.
   */
  public long addSize(long size) {
    this.size += size;
    return this.size;
  }

  public String getSymbol() {
    return symbol;
  }

  public long getSize() {
    return size;
  }
}

package com.welvirio.monitoring.siphon;

import java.util.Map;

/**
 * Example of reading today's portfolio tree from the trades table that Siphon fills, with the
 * database and account that the README sets up.
 * @see SiphonAPI
 */
public class SiphonAPIExample {

  public static void main(String[] args) throws Exception {
    SiphonAPI api = new SiphonAPI("127.0.0.1", "siphon", "trades", "siphon", "siphon");
    print(api.getTodayPortfolio(), "");
    api.close();
  }

  // Prints each level's name and net positions, then its children indented below it.
  static void print(Portfolio portfolio, String indent) {
    System.out.print(indent + (portfolio.getName() == null ? "Today" : portfolio.getName()) + ":");
    for (Position position : portfolio.getPositions().values()) {
      System.out.print(" " + position.getSymbol() + "=" + position.getSize());
    }
    System.out.println();
    for (Map.Entry<String, ResultSet> child : portfolio.getChildren().entrySet()) {
      print((Portfolio) child.getValue(), indent + "  ");
    }
  }
}

/*
 * Runs the feed on its own thread for the first parsed index's symbols plus one unlisted symbol,
 * waits until the index has a quote, then stops the feed and checks the stored prices.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;

/**
 * The Bloomberg stand-in serves mock_bloomberg_prices.csv from the working directory.
 */
public class BloombergMarketDataSourceTest extends TestCase {

  public void testFillsQuotesForTheShippedIndexes() throws Exception {
    List<Index> indexes = Index.parse("test_data/mock_bloomberg_chartparams.csv");
    Set<String> symbols = new TreeSet<String>(indexes.get(0).getRequiredSymbols());
    symbols.add("NOT LISTED Equity");
    BloombergMarketDataSource source = new BloombergMarketDataSource(symbols);
    Thread feed = new Thread(source);
    feed.start();
    // Polls up to 50 times at 100 ms, about five seconds, until the index quote is no longer null.
    for (int i = 0; i < 50 && indexes.get(0).getQuote(source) == null; i++)
      Thread.sleep(100);
    source.kill();
    feed.join(5000);

    assertFalse(feed.isAlive());
    Quote quote = indexes.get(0).getQuote(source);
    assertEquals(1044.62, quote.getBidPrice(), 1e-9);
    assertEquals(1045.38, quote.getAskPrice(), 1e-9);
    assertEquals(1045.0, indexes.get(0).getLastTradePrice(source), 1e-9);
    assertEquals(35.19, source.getQuote("XIU CN Equity").getAskPrice(), 1e-9);
    // The unlisted symbol is subscribed but receives no data, so no Quote is stored for it.
    assertNull(source.getQuote("NOT LISTED Equity"));
    assertNull(source.getQuote("ABX CN Equity"));
  }
}

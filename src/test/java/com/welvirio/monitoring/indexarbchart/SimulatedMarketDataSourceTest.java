/*
 * Runs two simulated feeds over one prices file for about 700 ms, one with update probability 1
 * and one with 0, and compares both with an unmoved copy of the same file.
 */
package com.welvirio.monitoring.indexarbchart;

import junit.framework.TestCase;

public class SimulatedMarketDataSourceTest extends TestCase {

  /** Each pass the mock clock advances one volatility period. */
  public void testMovesPricesKeepingTheSpread() throws Exception {
    MockMarketDataSource start = new MockMarketDataSource("mock_bloomberg_prices.csv");
    // Volatility 0.02 over one full period gives each step a standard deviation of 2% of the mid
    // price.
    SimulatedMarketDataSource moving = new SimulatedMarketDataSource("mock_bloomberg_prices.csv", new MockClock(50000), 0.02, 1.0, 50000.0);
    SimulatedMarketDataSource still = new SimulatedMarketDataSource("mock_bloomberg_prices.csv", new MockClock(50000), 0.02, 0.0, 50000.0);
    Thread a = new Thread(moving);
    Thread b = new Thread(still);
    a.start();
    b.start();
    Thread.sleep(700);
    moving.kill();
    still.kill();
    a.join(2000);
    b.join(2000);

    for (String symbol : new String[] {"RY CN Equity", "USDCAD Curncy", "SXFZ6 Index"}) {
      Quote q0 = start.getQuote(symbol);
      Quote q = moving.getQuote(symbol);
      // Bid, ask and last share one step, so the spread and the trade-to-bid gap stay exact while
      // the bid itself moves.
      assertTrue(symbol, q.getBidPrice() != q0.getBidPrice());
      assertEquals(q0.getAskPrice() - q0.getBidPrice(), q.getAskPrice() - q.getBidPrice(), 1e-9);
      assertEquals(start.getTrade(symbol).getPrice() - q0.getBidPrice(), moving.getTrade(symbol).getPrice() - q.getBidPrice(), 1e-9);
      assertEquals(q0.getBidPrice(), still.getQuote(symbol).getBidPrice(), 0.0);
    }
  }
}

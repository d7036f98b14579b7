/*
 * Checks how Index.parse reads configuration lines and how indexes, foreign components and linked
 * securities turn MockMarketDataSource prices into index levels. Every price is set by hand, so
 * each expected number can be traced by arithmetic from the literals.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class IndexRulesTest extends TestCase {

  public void testParseMergesLinesByNameAndKeepsTheRules() throws Exception {
    List<Index> indexes = Index.parse(Arrays.asList(
        "# a comment line",
        "",
        "I1,Component,A X Equity,0.3,1  # weight of A",
        "I2,component,B,1,1",
        "I1,component,A X Equity,0.2,1",
        "I1,component,Skipped,5,0",
        "I1,component,Zeroed,5,00",
        "I1,component,F,2,1,FX Curncy,0.01",
        "I1,divisor,4",
        "I1,divisor,2",
        "I1,uscommodityetf,GLD,200,294,Red"));

    // Lines group by their first field, so the I1 lines, though split around the I2 line, make one
    // index; comment and blank lines add nothing.
    assertEquals(2, indexes.size());
    Index i1 = indexes.get(0);
    assertEquals("I1", i1.getName());
    // The two A X Equity lines merge by summing weights, 0.3 + 0.2 = 0.5, and the trailing # text
    // is dropped.
    assertEquals(0.5, i1.getComponents().get("A X Equity").getWeight(), 1e-9);
    // A last field of exactly 0 drops the component, while 00 keeps it with weight 0.
    assertFalse(i1.getComponents().containsKey("Skipped"));
    assertEquals(0.0, i1.getComponents().get("Zeroed").getWeight(), 0.0);
    assertTrue(i1.getComponents().get("F") instanceof ForeignIndexComponent);
    // Sorted; includes each component, F's fx symbol and the linked GLD, but not the dropped
    // Skipped.
    assertEquals("[A X Equity, F, FX Curncy, GLD, Zeroed]", i1.getRequiredSymbols().toString());

    MockMarketDataSource source = new MockMarketDataSource();
    source.setPrices("A X Equity", 10, 11, 10.5);
    source.setPrices("F", 20, 21, 20.5);
    source.setPrices("FX Curncy", 1.5, 1.5, 1.5);
    // Zeroed has weight 0, so its missing prices are ignored; the divisor is the later 2.
    assertEquals((0.5 * 10.5 + 2 * 20.5 * 1.5) / 2, i1.getLastTradePrice(source), 1e-9);
    // The bid uses component bids and, for F, the fx bid less 0.01: (0.5 * 10 + 2 * 20 * 1.49) / 2
    // = 32.3; the last price above is 33.375.
    assertEquals((0.5 * 10 + 2 * 20 * 1.49) / 2, i1.getQuote(source).getBidPrice(), 1e-9);
    source.setPrices("A X Equity", 0, 11, 10.5);
    // A zero bid on A X Equity makes the whole index bid 0, not a partial sum.
    assertEquals(0.0, i1.getQuote(source).getBidPrice(), 0.0);
    // I2's only component B has no prices, so it has no quote and a last price of 0.
    assertNull(indexes.get(1).getQuote(source));
    assertEquals(0.0, indexes.get(1).getLastTradePrice(source), 0.0);
  }

  public void testParseRejectsBadLines() {
    String[] bad = {
        "I1",
        ",component,A,1,1",
        "I1,unknown,A,1,1",
        "I1,component,A,1,1,X",
        "I1,component,A,x,1",
        "I1,component,A,1,1,FX,x",
        "I1,divisor,x",
        "I1,canadaetf,XIU,1,2,3",
        "I1,uscommodityetf,GLD,200,294",
        "I1,uscommodityetf,GLD,x,294,Red",
        "I1,equityindexfuture,SXF,1.0,Red",
    };
    for (String line : bad) {
      try {
        Index.parse(Arrays.asList(line));
        // fail throws AssertionFailedError, an Error, so the catch of Exception does not swallow
        // it.
        fail("accepted " + line);
      } catch (Exception expected) {
      }
    }
  }

  public void testForeignComponentConvertsThroughTheFxRate() {
    ForeignIndexComponent c = new ForeignIndexComponent("NEM", 1, "USDCAD", 0.01);
    MockMarketDataSource source = new MockMarketDataSource();
    source.setPrices("NEM", 10.00, 10.05, 10.02);
    assertNull(c.getQuote(source));
    assertNull(c.getTrade(source));

    source.setPrices("USDCAD", 1.30, 1.32, 1.31);
    // The fx bid is lowered and the fx ask raised by 0.01: 10.00 * 1.29 = 12.90 and 10.05 * 1.33 =
    // 13.3665; the trade uses the fx last unadjusted.
    assertEquals(12.90, c.getQuote(source).getBidPrice(), 1e-9);
    assertEquals(13.3665, c.getQuote(source).getAskPrice(), 1e-9);
    assertEquals(1.31 * 10.02, c.getTrade(source).getPrice(), 1e-9);

    // A missing fx bid falls back to the fx last trade; with no trade, the ask is used for both.
    source.setQuote("USDCAD", new Quote("USDCAD", 0, 1.32, 0, 0));
    assertEquals((1.31 - 0.01) * 10.00, c.getQuote(source).getBidPrice(), 1e-9);
    source.setTrade("USDCAD", new Trade("USDCAD", 0, 0));
    assertEquals((1.32 - 0.01) * 10.00, c.getQuote(source).getBidPrice(), 1e-9);
    assertNull(c.getTrade(source));
  }

  public void testImpliedIndexLevels() throws Exception {
    MockMarketDataSource source = new MockMarketDataSource();
    CanadaEtf xiu = new CanadaEtf("XIU", 20.3, 800, 0.17, 0.17, 0, 1, "Red");
    // Expected value is 800 * (20.5 - 0.17) / (20.3 - 0.17).
    assertEquals(800 * (20.33 / 20.13), xiu.impliedIndexLevel(20.5, source), 1e-9);
    UsCommodityEtf gld = new UsCommodityEtf("G,UsCommodityEtf,GLD,200,294,Red");
    assertEquals(294 * 201.0 / 200, gld.impliedIndexLevel(201, source), 1e-9);
    assertEquals(java.awt.Color.RED.getRGB(), gld.getColor().getRGB());
    EquityIndexFuture sxf = new EquityIndexFuture("SXF", 1.005, 2.5, "Red");
    // (810 + 2.5) / 1.005; a zero bid later stays 0 rather than becoming 2.5 / 1.005.
    assertEquals(812.5 / 1.005, sxf.impliedIndexLevel(810, source), 1e-9);

    // A negative interest rate effect reverses the order, so bid and ask are swapped back.
    EquityIndexFuture reversed = new EquityIndexFuture("REV", -1, 0, "Red");
    source.setPrices("REV", 10, 12, 11);
    // With factor -1, bid 10 gives -10 and ask 12 gives -12, so the swap leaves bid -12 below ask
    // -10.
    assertEquals(-12.0, reversed.impliedIndexLevel(source).getBidPrice(), 1e-9);
    assertEquals(-10.0, reversed.impliedIndexLevel(source).getAskPrice(), 1e-9);
    source.setPrices("SXF", 0, 810, 810);
    assertEquals(0.0, sxf.impliedIndexLevel(source).getBidPrice(), 0.0);
    assertNull(gld.impliedIndexLevel(source));
  }
}

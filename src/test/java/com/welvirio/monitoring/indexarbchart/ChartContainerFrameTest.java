/*
 * Builds a chart frame over the parsed indexes and a file-backed mock source, runs one chart
 * update on the Swing event thread, and checks that each series ends with the value the index or
 * linked security computes from the same source. The finally block disposes the frame, so a failed
 * assertion still closes its window.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.time.TimeSeries;

import junit.framework.TestCase;

/**
 * Opens the chart window, so it needs a display (the README runs the tests under xvfb-run).
 */
public class ChartContainerFrameTest extends TestCase {

  /**
   * Value of the newest item, the one the latest update appended.
   */
  static double last(TimeSeries s) {
    return s.getValue(s.getItemCount() - 1).doubleValue();
  }

  public void testUpdateChartPointsAddsLastBidAskAndImpliedPoints() throws Exception {
    List<Index> indexes = Index.parse("test_data/mock_bloomberg_chartparams.csv");
    MockMarketDataSource source = new MockMarketDataSource("mock_bloomberg_prices.csv");
    final ChartContainerFrame frame = new ChartContainerFrame("test", indexes, source, 60000);
    try {
      // invokeAndWait runs the update on the event dispatch thread and returns only after it
      // finishes, so the assertions below see its points.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.updateChartPoints();
        }
      });

      assertEquals(2, frame.chartData.size());
      for (ChartData data : frame.chartData) {
        Index index = data.getIndex();
        assertEquals(index.getLastTradePrice(source), last(data.getLastPriceSeries()), 1e-9);
        assertEquals(index.getQuote(source).getBidPrice(), last(data.getBidSeries()), 1e-9);
        assertEquals(index.getQuote(source).getAskPrice(), last(data.getAskSeries()), 1e-9);
        for (IndexLinkedSecurity security : index.getRelatedSecurities().values()) {
          Quote implied = security.impliedIndexLevel(source);
          assertEquals(implied.getBidPrice(), last(data.getImpliedBid().get(security.getSymbol())), 1e-9);
          assertEquals(implied.getAskPrice(), last(data.getImpliedAsk().get(security.getSymbol())), 1e-9);
        }
      }
      assertEquals(1045.0, last(frame.chartData.get(0).getLastPriceSeries()), 1e-9);
    } finally {
      frame.dispose();
    }
  }
}

/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves subscription data for each subscribed security from a prices file of symbol,bid,ask,last
 * lines, read again for every event: the path is the system property blpapi.prices, by default
 * mock_bloomberg_prices.csv in the working directory. It serves BID, ASK and LAST_PRICE where the
 * subscription asks for them; a security that is not in the file gets no data, and a line that
 * does not parse is skipped. The server host and port are not used.
 */
public class Session {

  private final Map<String, Subscription> subscriptions = new LinkedHashMap<String, Subscription>();
  private boolean started;
  private boolean pending;

  public Session(SessionOptions options) {
  }

  public boolean start() {
    started = true;
    return true;
  }

  public boolean openService(String uri) {
    return started && uri.equals("//blp/mktdata");
  }

  public void subscribe(SubscriptionList list) {
    for (Subscription s : list)
      subscriptions.put(s.security, s);
    pending = true;
  }

  /**
   * The first call after subscribe answers at once; later calls wait timeoutMillis first.
   */
  public Event nextEvent(long timeoutMillis) throws InterruptedException {
    if (!pending)
      Thread.sleep(timeoutMillis);
    pending = false;
    Map<String, double[]> prices = readPrices();
    List<Message> messages = new ArrayList<Message>();
    for (Subscription s : subscriptions.values()) {
      double[] p = prices.get(s.security);
      if (p == null)
        continue;
      Map<String, Double> elements = new HashMap<String, Double>();
      String[] names = {"BID", "ASK", "LAST_PRICE"};
      for (int i = 0; i < names.length; i++)
        if (s.fields.contains(names[i]))
          elements.put(names[i], p[i]);
      messages.add(new Message(s.correlationId, elements));
    }
    return new Event(messages.isEmpty() ? Event.EventType.TIMEOUT : Event.EventType.SUBSCRIPTION_DATA, messages);
  }

  public void stop() {
    started = false;
  }

  private Map<String, double[]> readPrices() {
    Map<String, double[]> prices = new HashMap<String, double[]>();
    List<String> lines;
    try {
      lines = Files.readAllLines(Paths.get(System.getProperty("blpapi.prices", "mock_bloomberg_prices.csv")));
    } catch (IOException e) {
      return prices;
    }
    for (String line : lines) {
      String[] f = line.split(",");
      try {
        if (f.length == 4)
          prices.put(f[0], new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])});
      } catch (NumberFormatException e) {
      }
    }
    return prices;
  }
}

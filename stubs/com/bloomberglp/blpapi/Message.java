/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

import java.util.Map;

/** One update of a subscription: the fields it carries, by name. */
public class Message {

  private final CorrelationID correlationId;
  private final Map<String, Double> elements;

  Message(CorrelationID correlationId, Map<String, Double> elements) {
    this.correlationId = correlationId;
    this.elements = elements;
  }

  public CorrelationID correlationID() {
    return correlationId;
  }

  public boolean hasElement(String name) {
    return elements.containsKey(name);
  }

  public double getElementAsFloat64(String name) {
    return elements.get(name);
  }

  public long getElementAsInt64(String name) {
    return elements.get(name).longValue();
  }
}

/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

/** Ties the messages of a subscription to the object given with it. */
public class CorrelationID {

  private final Object object;

  public CorrelationID(Object object) {
    this.object = object;
  }

  public Object object() {
    return object;
  }
}

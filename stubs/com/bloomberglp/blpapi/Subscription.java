/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

import java.util.Arrays;
import java.util.List;

/** A security and the comma-separated fields asked for it. */
public class Subscription {

  final String security;
  final List<String> fields;
  final CorrelationID correlationId;

  public Subscription(String security, String fields, CorrelationID correlationId) {
    this.security = security;
    this.fields = Arrays.asList(fields.split(","));
    this.correlationId = correlationId;
  }
}

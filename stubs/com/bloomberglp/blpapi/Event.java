/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

import java.util.Iterator;
import java.util.List;

public class Event implements Iterable<Message> {

  public enum EventType { SUBSCRIPTION_DATA, TIMEOUT }

  private final EventType type;
  private final List<Message> messages;

  Event(EventType type, List<Message> messages) {
    this.type = type;
    this.messages = messages;
  }

  public EventType eventType() {
    return type;
  }

  public Iterator<Message> iterator() {
    return messages.iterator();
  }
}

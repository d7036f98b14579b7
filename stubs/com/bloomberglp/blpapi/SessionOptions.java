/*
 * Stand-in for the Bloomberg Java API (com.bloomberglp.blpapi), which no registry here serves and
 * which needs a Bloomberg terminal. Only the members that BloombergMarketDataSource calls are here;
 * Session serves subscription data from a local prices file (see Session).
 */
package com.bloomberglp.blpapi;

/** The stand-in serves a local file, so the server host and port are taken and not used. */
public class SessionOptions {

  public void setServerHost(String serverHost) {
  }

  public void setServerPort(int serverPort) {
  }
}

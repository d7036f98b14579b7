/*
 * Turns a Bloomberg market-data subscription into the Quote and Trade values that MarketDataSource
 * stores, and runs on its own thread. run() connects to localhost port 8194, subscribes each
 * symbol with the symbol itself as correlation ID, then polls events until kill() clears the
 * volatile flag. update() merges each data message into that symbol's stored Quote and Trade.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.Set;

import com.bloomberglp.blpapi.CorrelationID;
import com.bloomberglp.blpapi.Event;
import com.bloomberglp.blpapi.Message;
import com.bloomberglp.blpapi.Session;
import com.bloomberglp.blpapi.SessionOptions;
import com.bloomberglp.blpapi.Subscription;
import com.bloomberglp.blpapi.SubscriptionList;

/**
 * A feed from the Bloomberg terminal on this machine: run() subscribes every symbol to its quote
 * and last trade and stores each update until kill().
 */
public class BloombergMarketDataSource extends MarketDataSource implements Runnable {

	private static final String FIELDS = "BID,ASK,BID_SIZE,ASK_SIZE,LAST_PRICE,SIZE_LAST_TRADE";

	private Set<String> symbols;
	private volatile boolean alive = true;

	public BloombergMarketDataSource(Set<String> symbols) {
		this.symbols = symbols;
	}

	public void run() {
		SessionOptions options = new SessionOptions();
		options.setServerHost("localhost");
		options.setServerPort(8194);
		Session session = new Session(options);
		try {
			// Either failure ends the thread before subscribing, so no quotes are ever stored.
			if (!session.start() || !session.openService("//blp/mktdata")) {
				System.err.println("Failed to open //blp/mktdata on localhost:8194");
				return;
			}
			SubscriptionList subscriptions = new SubscriptionList();
			for (String symbol : symbols)
				subscriptions.add(new Subscription(symbol, FIELDS, new CorrelationID(symbol)));
			session.subscribe(subscriptions);
			// The timeout lets the loop see kill() while no data arrives.
			while (alive) {
				Event event = session.nextEvent(250);
				// Other event types, such as session or subscription status, carry no price
				// fields.
				if (event.eventType() != Event.EventType.SUBSCRIPTION_DATA)
					continue;
				for (Message message : event)
					update((String) message.correlationID().object(), message);
			}
			session.stop();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * An update may carry only some fields; the others keep their last values.
	 */
	private synchronized void update(String symbol, Message message) {
		Quote quote = getQuote(symbol);
		// Before a symbol's first update, missing fields default to 0: a first message with only
		// BID 10.5 stores bid 10.5, ask 0 and both sizes 0.
		if (quote == null)
			quote = new Quote(symbol, 0, 0, 0, 0);
		setQuote(symbol, new Quote(symbol,
				message.hasElement("BID") ? message.getElementAsFloat64("BID") : quote.getBidPrice(),
				message.hasElement("ASK") ? message.getElementAsFloat64("ASK") : quote.getAskPrice(),
				message.hasElement("BID_SIZE") ? message.getElementAsInt64("BID_SIZE") : quote.getBidSize(),
				message.hasElement("ASK_SIZE") ? message.getElementAsInt64("ASK_SIZE") : quote.getAskSize()));
		// A trade is stored only when LAST_PRICE is present; a price without SIZE_LAST_TRADE gets
		// size 0.
		if (message.hasElement("LAST_PRICE"))
			setTrade(symbol, new Trade(symbol, message.getElementAsFloat64("LAST_PRICE"),
					message.hasElement("SIZE_LAST_TRADE") ? message.getElementAsInt64("SIZE_LAST_TRADE") : 0));
	}

	public void kill() {
		alive = false;
	}

}

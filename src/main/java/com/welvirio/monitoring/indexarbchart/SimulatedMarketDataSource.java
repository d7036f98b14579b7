package com.welvirio.monitoring.indexarbchart;

import java.util.ArrayList;
import java.util.Random;

/**
 * A simulated feed: starts from the prices of a file in MockMarketDataSource's format, then, a few
 * times a second until kill(), moves each symbol's bid, ask and last together by a random walk.
 */
public class SimulatedMarketDataSource extends MockMarketDataSource implements Runnable {

	private Clock clock;
	private double volatility;
	private double updateProbability;
	private double volatilityPeriodMillis;
	private Random random = new Random();
	private volatile boolean alive = true;

	public SimulatedMarketDataSource(String pricesFile, Clock clock, double volatility, double updateProbability,
			double volatilityPeriodMillis) throws Exception {
		super(pricesFile);
		this.clock = clock;
		this.volatility = volatility;
		this.updateProbability = updateProbability;
		this.volatilityPeriodMillis = volatilityPeriodMillis;
	}

	/**
	 * Each pass gives every symbol, with probability updateProbability, a relative step of standard
	 * deviation volatility * sqrt(elapsed / volatilityPeriodMillis), the same for bid, ask and last
	 * so the spread is kept.
	 */
	public void run() {
		long lastTime = clock.getTimeMillis();
		while (alive) {
			long time = clock.getTimeMillis();
			double deviation = volatility * Math.sqrt((time - lastTime) / volatilityPeriodMillis);
			lastTime = time;
			synchronized (this) {
				for (String symbol : new ArrayList<String>(lastQuotes.keySet())) {
					if (random.nextDouble() >= updateProbability)
						continue;
					Quote quote = getQuote(symbol);
					Trade trade = getTrade(symbol);
					double step = (quote.getBidPrice() + quote.getAskPrice()) / 2 * deviation * random.nextGaussian();
					setPrices(symbol, quote.getBidPrice() + step, quote.getAskPrice() + step, trade.getPrice() + step);
				}
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void kill() {
		alive = false;
	}

}

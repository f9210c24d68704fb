package com.garsanex.cache;

import java.util.Hashtable;
import java.util.Vector;

/** The cached trends of one market, keyed by symbol code, and who to tell when they go stale. */
public final class QuoteBook {
	private final short marketId;
	private final Hashtable trends = new Hashtable();
	public Vector listeners = new Vector();

	public QuoteBook(short marketId) {
		this.marketId = marketId;
	}

	public final short getMarketId() {
		return marketId;
	}

	public final TrendSnapshot getTrend(String code) {
		return (TrendSnapshot) trends.get(code);
	}

	public final void putTrend(String code, TrendSnapshot snapshot) {
		trends.put(code, snapshot);
	}

	public final void removeTrend(String code) {
		trends.remove(code);
	}
}

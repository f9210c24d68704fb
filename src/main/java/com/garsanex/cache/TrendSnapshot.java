package com.garsanex.cache;

import com.market.protocol.TrendData;

/** A cached minute trend: the points, how many are filled, the last minute and the trade date. */
public final class TrendSnapshot {
	private TrendData data;
	private int count;
	private int lastMinute;
	private int date;

	public final void setData(TrendData trend, int pointCount, int lastMinute, int tradeDate) {
		this.data = trend;
		this.count = pointCount;
		this.lastMinute = lastMinute;
		this.date = tradeDate;
	}

	public final TrendData getData() {
		return data;
	}

	public final int getCount() {
		return count;
	}

	public final int getDate() {
		return date;
	}

	/** The last minute filled. */
	public final int getLastMinute() {
		return lastMinute;
	}
}

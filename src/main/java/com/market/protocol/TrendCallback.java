package com.market.protocol;

/**
 * A market's trading window for one day, filled by TrendTime: nowTime and openTime are wire times
 * (seconds, as Clock.now); start and end bound the window from the first open to the last close.
 */
public final class TrendCallback {
	public int nowTime;
	public int openTime;
	public long start;
	public long end;
}

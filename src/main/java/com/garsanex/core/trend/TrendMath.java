package com.garsanex.core.trend;

import com.market.protocol.Clock;
import com.market.protocol.MarketInfoResponse;
import com.util.DateTime;

/** Counting and filling of minute trend points. */
public final class TrendMath {

	/** Sum of the lengths of the market's sessions, in minutes. */
	public static int totalMinutes(MarketInfoResponse market) {
		int total = 0;
		for (int i = 0; i < market.sessionCount; i++) {
			total += market.sessions[i].closeTime - market.sessions[i].openTime;
		}
		return total;
	}

	/**
	 * Number of trend points from the start to the end minute: one per minute inside a session
	 * and, while the day is running (extended), not after the current minute. Counts the same
	 * minutes TrendCache fills.
	 */
	public static int countPoints(MarketInfoResponse market, int startMinute, int endMinute, boolean extended,
			int specificDay) {
		int sessionCount = market.sessionCount;
		int lastAllowed = endMinute;
		if (extended) {
			DateTime now = new DateTime();
			now.setTime(Clock.now);
			lastAllowed = now.hour * 60 + now.minute;
			if (lastAllowed < market.openTime) {
				lastAllowed = market.sessions[sessionCount - 1].closeTime;
			} else if (Clock.now / 86400 != specificDay / 86400) {
				lastAllowed -= 1440;
			}
		}
		int count = 0;
		for (int session = 0; session < sessionCount; session++) {
			int open = market.sessions[session].openTime;
			int close = market.sessions[session].closeTime;
			for (int minute = startMinute; minute <= endMinute; minute++) {
				if (minute <= lastAllowed && minute >= open && minute < close) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The share of a running total that belongs to the newest point: the total less what the
	 * earlier points hold (never below 0).
	 */
	public static double newestShare(double total, double[] values, int count) {
		double earlier = 0.0D;
		for (int i = 0; i < count - 1 && i < values.length; i++) {
			earlier += values[i];
		}
		double share = total - earlier;
		return share < 0.0D ? 0.0D : share;
	}
}

package com.garsanex.core.trend;

import com.market.protocol.MarketInfoResponse;
import com.market.protocol.MarketTimeTable;
import com.market.protocol.TrendCallback;
import com.util.DateTime;

/**
 * Trading-day times. Times are seconds since 1970 (UTC, as on the wire); a market's sessions are
 * minutes of that day, opening at sessions[0].openTime and closing at the last closeTime.
 */
public final class TrendTime {

	/** The time as seconds since 1970. */
	public static long toSeconds(DateTime time) {
		return time.toInt();
	}

	/** Start of the day holding the time, in seconds. */
	static long dayStart(long time) {
		return time - ((time % 86400L) + 86400L) % 86400L;
	}

	/** Minute of the day the market opens. */
	public static int openMinutes(MarketInfoResponse market) {
		if (market == null || market.sessionCount <= 0) {
			return 0;
		}
		return market.sessions[0].openTime;
	}

	/** Minute of the day the market closes. */
	static int closeMinutes(MarketInfoResponse market) {
		if (market == null || market.sessionCount <= 0) {
			return 1440;
		}
		return market.sessions[market.sessionCount - 1].closeTime;
	}

	/** Open (start) and close (end) of the trading day holding the time, in seconds. */
	public static TrendCallback tradingRange(long time, MarketInfoResponse market) {
		long day = dayStart(time);
		TrendCallback range = new TrendCallback();
		range.start = (int) (day + openMinutes(market) * 60L);
		range.end = (int) (day + closeMinutes(market) * 60L);
		return range;
	}

	/** Today's open (openTime) and the time given (nowTime), in seconds. */
	public static TrendCallback sessionFor(long now, MarketInfoResponse market) {
		TrendCallback session = tradingRange(now, market);
		session.openTime = (int) (dayStart(now) + openMinutes(market) * 60L);
		session.nowTime = (int) now;
		return session;
	}

	/** Sets the date to the day holding the time, at 00:00:00. */
	public static void fillDate(int time, DateTime date) {
		date.setTime(dayStart(time));
	}

	/** True once the day's last session has closed. */
	public static boolean isFullSession(long now, MarketInfoResponse market) {
		return now >= dayStart(now) + closeMinutes(market) * 60L;
	}

	/** The minute count trading minutes after the start minute. */
	public static int endOf(MarketInfoResponse market, int startMinute, int count, int sessionStart) {
		if (startMinute < sessionStart) {
			startMinute = sessionStart;
		}
		return MarketTimeTable.addTradingMinutes(startMinute, count, market);
	}

	/** The minute count trading minutes before the end minute (not before the first open). */
	public static int startOf(MarketInfoResponse market, int endMinute, int count, int sessionStart) {
		int minute = endMinute;
		int left = count;
		for (int i = market.sessionCount - 1; i >= 0 && left > 0; i--) {
			int open = market.sessions[i].openTime;
			int close = market.sessions[i].closeTime;
			if (minute <= open) {
				continue;
			}
			if (minute > close) {
				minute = close;
			}
			int available = minute - open;
			if (available >= left) {
				minute -= left;
				left = 0;
			} else {
				left -= available;
				minute = open;
			}
		}
		return minute < sessionStart ? sessionStart : minute;
	}
}

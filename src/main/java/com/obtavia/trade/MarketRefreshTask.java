/*
 * Writes the current time into the header's time label, then refreshes the rows and redraws the
 * list.
 */
package com.obtavia.trade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MarketRefreshTask implements Runnable {

	private MarketRefreshThread thread;

	MarketRefreshTask(MarketRefreshThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		// The unpadded pattern uses k, so hours run 1-24, and minutes and seconds can show a
		// single digit.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-M-d k:m:s",
				Locale.CHINA);
		thread.listView.headerHolder.getTimeLabel().setText(
				"上次更新：" + sd.format(new Date()));

		MarketListView.refreshRows(thread.listView);
		MarketListView.redrawList(thread.listView);
	}
}

/*
 * Plays a fling as a burst of step tasks, posting one ListScrollTask every 8 ms in the given
 * direction. When the loop ends or is interrupted, the scroller's scrolling flag is cleared and a
 * MarketRefreshStopTask is posted.
 */
package com.obtavia.trade;

final class MarketScrollRunnable implements Runnable {
	final MarketListView listView;

	private final boolean flingLeft;

	private final int offset;

	private final int limit;

	MarketScrollRunnable(MarketListView view, int distance, boolean flingLeft) {
		this.listView = view;
		offset = 0;
		limit = distance;
		this.flingLeft = flingLeft;
	}

	@Override
	public final void run() {
		try {
			// One step per 10 units of distance, starting at 0. A distance of 35 posts steps at 0,
			// 10, 20 and 30, four in all. A distance of zero or less posts none.
			for (int i = offset; i < limit; i += 10) {
				listView.handler.post(new ListScrollTask(this, flingLeft));
				Thread.sleep(8);
			}
		} catch (InterruptedException e) {
		} finally {
			listView.scroller.scrolling = false;
			listView.handler.post(new MarketRefreshStopTask(this));
		}
	}
}

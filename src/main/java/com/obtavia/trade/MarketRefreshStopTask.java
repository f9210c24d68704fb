/*
 * Runnable that stops the scroller's list view from scrolling each time it runs.
 */
package com.obtavia.trade;

final class MarketRefreshStopTask implements Runnable {

	private MarketScrollRunnable scroller;

	MarketRefreshStopTask(MarketScrollRunnable scroller) {
		this.scroller = scroller;
	}

	@Override
	public final void run() {
		this.scroller.listView.stopScrolling();
	}
}

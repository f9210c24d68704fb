/*
 * Each run scrolls the scroller's list view by one step: 10 when flingLeft is true, -10 otherwise.
 */
package com.obtavia.trade;

final class ListScrollTask implements Runnable {

	private MarketScrollRunnable scroller;
	private final boolean flingLeft;

	ListScrollTask(MarketScrollRunnable scroller, boolean flingLeft) {
		this.scroller = scroller;
		this.flingLeft = flingLeft;
	}

	@Override
	public final void run() {
		scroller.listView.scrollStep(this.flingLeft ? 10 : -10);
	}
}

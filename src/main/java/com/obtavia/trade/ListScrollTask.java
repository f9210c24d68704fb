package com.obtavia.trade;

final class ListScrollTask implements Runnable {

	private MarketScrollRunnable scroller;
	private final boolean down;

	ListScrollTask(MarketScrollRunnable scroller, boolean down) {
		this.scroller = scroller;
		this.down = down;
	}

	@Override
	public final void run() {
		// Each run scrolls a fixed 10 in the chosen direction.
		scroller.listView.scrollStep(this.down ? 10 : -10);
	}
}

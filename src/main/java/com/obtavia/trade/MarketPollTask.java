/*
 * Shows the header's loading state, reloads the list data, then selects row 1, in that order.
 */
package com.obtavia.trade;

final class MarketPollTask implements Runnable {

	private MarketPollThread thread;

	MarketPollTask(MarketPollThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		thread.listView.headerHolder.beginLoading();

		MarketListView.reloadData(thread.listView);
		thread.listView.setSelection(1);
	}
}

/*
 * Background worker that fills the list view's marketData with the data source's primary data. It
 * then posts a MarketRefreshTask to the view's handler, so the result is handled on the handler's
 * thread.
 */
package com.obtavia.trade;

final class MarketRefreshThread extends Thread {
	final MarketListView listView;

	MarketRefreshThread(MarketListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		if (this.listView.dataSource != null) {
			long startTime = System.currentTimeMillis();
			this.listView.marketData = this.listView.dataSource.getPrimary();
			// A fetch under 500 ms is followed by a full 500 ms sleep, so a 100 ms fetch ends
			// after about 600 ms. With no data source the thread waits 2000 ms instead.
			if (System.currentTimeMillis() - startTime < 500L) {
				try {
					sleep(500L);
				} catch (Exception e) {
					;
				}
			}
		} else {
			try {
				sleep(2000L);
			} catch (Exception e) {
				;
			}
		}

		// This post runs in both branches, even after an interrupted sleep, because the catches
		// swallow the exception.
		this.listView.handler.post(new MarketRefreshTask(this));
	}
}

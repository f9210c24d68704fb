/*
 * Background worker that fills the list view's pollData with the data source's secondary data. It
 * then posts a MarketPollTask to the view's handler, so the result is handled on the handler's
 * thread.
 */
package com.obtavia.trade;

final class MarketPollThread extends Thread {
	final MarketListView listView;

	MarketPollThread(MarketListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		if (this.listView.dataSource != null) {
			long startTime = System.currentTimeMillis();
			this.listView.pollData = this.listView.dataSource.getSecondary();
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
			} catch (InterruptedException e) {
				;
			}
		}

		// This post runs in both branches, even after an interrupted sleep, because the catches
		// swallow the exception.
		this.listView.handler.post(new MarketPollTask(this));
	}
}

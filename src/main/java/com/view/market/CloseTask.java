package com.view.market;

/** Tells on the UI thread that the server closed the quote session. */
final class CloseTask implements Runnable {
	private final JMarketView owner;

	CloseTask(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.showClosed();
	}
}

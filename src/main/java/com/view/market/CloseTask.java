package com.view.market;

/** Ends the market screen on the UI thread after the server closed the quote session. */
final class CloseTask implements Runnable {
	private final JMarketView owner;

	CloseTask(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.returnToLogin();
	}
}

/*
 * A Runnable that invalidates the owning JViewQuote when it is run.
 */
package com.view.market;

final class InvalidateTask implements Runnable {
	private final JViewQuote owner;

	InvalidateTask(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.invalidate();
	}
}

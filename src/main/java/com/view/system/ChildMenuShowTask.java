package com.view.system;

/**
 * Opens the child setup menu once the screen is laid out.
 */
final class ChildMenuShowTask implements Runnable {
	private JQuoteChildSetUp owner;

	ChildMenuShowTask(JQuoteChildSetUp owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!owner.popup.isShowing()) {
			owner.togglePopup();
		}
	}
}

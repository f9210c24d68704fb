package com.view;

/**
 * Runs once the login screen is laid out: measures the status and title bars.
 */
final class LogoLayoutListener implements Runnable {
	private JMain owner;

	LogoLayoutListener(JMain main) {
		owner = main;
	}

	public final void run() {
		JMain.measureWindowOffsets(owner);
	}
}

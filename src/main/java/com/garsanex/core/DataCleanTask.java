/*
 * Timer task that prints a console notice, then has its QuoteProcess refresh all data.
 */
package com.garsanex.core;

import java.util.TimerTask;

final class DataCleanTask extends TimerTask {
	private QuoteProcess client;

	DataCleanTask(QuoteProcess quoteProcess) {
		this.client = quoteProcess;
	}

	@Override
	public final void run() {
		System.out.println("清理数据...");
		this.client.refreshAll();
	}
}

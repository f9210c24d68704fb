package com.garsanex.core;

import java.util.TimerTask;

/**
 * Quote heartbeat: each run sends a type-1 packet through QuoteProcess.sendHeartbeat.
 */
final class HeartbeatTask extends TimerTask {
	private QuoteProcess client;

	HeartbeatTask(QuoteProcess quoteProcess) {
		this.client = quoteProcess;
	}

	@Override
	public final void run() {
		QuoteProcess.sendHeartbeat(this.client);
	}
}

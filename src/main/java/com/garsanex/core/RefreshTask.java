package com.garsanex.core;

import java.util.TimerTask;

/** Keeps a running minute trend padded up to the current minute while no push arrives. */
final class RefreshTask extends TimerTask {
	private final TrendCache cache;

	RefreshTask(TrendCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		if (cache.data != null && cache.count > 0) {
			TrendCache.extendToSession(cache);
		}
	}
}

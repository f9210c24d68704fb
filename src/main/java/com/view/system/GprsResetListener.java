/*
 * On a tap, sets the shared traffic statistics' start time to the clock's current value, clears
 * the counters and has the owning JQuoteGprs show them again.
 */
package com.view.system;

import android.view.View;

import com.garsanex.core.GprsStats;
import com.market.protocol.Clock;
import com.util.TradeSettings;

/**
 * 清零: the session counters start again from now, and are saved so.
 */
final class GprsResetListener implements View.OnClickListener {
	private final JQuoteGprs owner;

	GprsResetListener(JQuoteGprs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GprsStats stats = TradeSettings.quoteApp.gprsStats;
		stats.startTime = Clock.now;
		// Each counter goes to update as its own negative, a send count of 1200 as -1200, which
		// brings it to zero if update adds these values.
		stats.update(-stats.gprsSendCount, -stats.gprsReceiveCount, -stats.sendDataCount, -stats.receiveDataCount,
				-stats.disconnectionCount, true);
		owner.showCounters();
	}
}

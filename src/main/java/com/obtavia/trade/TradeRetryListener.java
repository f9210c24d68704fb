/*
 * Dialog handler that ends the trade session by calling JTradeActivity.logout with code 27, the
 * same code TradeLogoutListener sends through ActivityRelay.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class TradeRetryListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;

	TradeRetryListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		JTradeActivity.logout(this.activity, 27);
	}
}

package com.obtavia.trade;

import android.content.DialogInterface;

final class TradeRetryDialogListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;
	private final int actionCode;

	TradeRetryDialogListener(JTradeActivity activity, int actionCode) {
		this.activity = activity;
		this.actionCode = actionCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Codes 0, 1, 2, 18 and 25 (market orders) show the deals and 19 (limit open) the
		// entrusts. Every other code does nothing.
		switch (this.actionCode) {
		case 0:
		case 1:
		case 2:
		case 18:
		case 25:
			JTradeActivity.showDealPanel(this.activity);
			return;
		case 19:
			JTradeActivity.showEntrustPanel(this.activity);
		default:
		}
	}
}

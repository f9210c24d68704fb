package com.obtavia.trade;

import android.content.DialogInterface;

final class TradeOrderConfirmListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;
	private final int requestCode;

	TradeOrderConfirmListener(JTradeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only request 2 closes the loading indicator and posts a panel refresh to the shared
		// handler.
		if (this.requestCode == 2) {
			this.activity.dismissLoading();
			JTradeActivity.handler.post(this.activity.tradePanel.getRefreshRunnable());
		}
	}
}

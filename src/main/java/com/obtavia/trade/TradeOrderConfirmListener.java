package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

final class TradeOrderConfirmListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;
	private final int requestCode;

	TradeOrderConfirmListener(JTradeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Request 2 closes the loading indicator and posts a panel refresh to the shared
		// handler.
		if (this.requestCode == 2) {
			LoadingDialog.dismiss();
			JTradeActivity.tradeHandler.post(this.activity.tradeHall);
		} else if (this.requestCode == 999) {
			// The logout reply (mode 999) ends the trade session and returns to the login screen.
			JTradeActivity.logout(this.activity, 27);
		}
	}
}

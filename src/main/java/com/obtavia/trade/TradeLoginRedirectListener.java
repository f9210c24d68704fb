package com.obtavia.trade;

import android.content.DialogInterface;
import android.content.Intent;

final class TradeLoginRedirectListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;

	TradeLoginRedirectListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the login screen, then finishes this activity with result -1.
		this.activity.startActivity(new Intent(this.activity, JTradeLogin.class));
		JTradeActivity.logout(this.activity, -1);
	}
}

package com.util;

import android.content.DialogInterface;

import com.view.ActivityRelay;
import com.view.market.JMarketView;

/**
 * The exit-trade button of the trade disconnect dialog: returns to the market view.
 */
final class TradeExitClickListener implements DialogInterface.OnClickListener {

	TradeExitClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityRelay.current.openActivity(JMarketView.class);
	}
}

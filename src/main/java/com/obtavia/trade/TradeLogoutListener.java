/*
 * Dialog handler that starts a trade logout. It shows a loading message, sends code 27 through
 * ActivityRelay, then asks the activity's trade manager for the account status.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;
import com.view.ActivityRelay;

final class TradeLogoutListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;

	TradeLogoutListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LoadingDialog.show("正在注销交易登录，请稍候...", this.activity);
		ActivityRelay.sendCode(27);
		this.activity.tradeManager.queryAccountStatus();
	}
}

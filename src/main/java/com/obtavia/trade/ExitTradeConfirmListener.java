/*
 * Logout confirmation handler: it closes the dialog, shows a loading message, sets the shared
 * panel mode to 999, and only then asks tradeManager for the account status.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

/**
 * 注销的确认事件
 */
final class ExitTradeConfirmListener implements DialogInterface.OnClickListener {

	private JTradeActivity activity;

	ExitTradeConfirmListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		LoadingDialog.show("正在注销交易登录，请稍候...", activity);
		BaseTradePanel.setMode(999);
		activity.tradeManager.queryAccountStatus();
	}
}

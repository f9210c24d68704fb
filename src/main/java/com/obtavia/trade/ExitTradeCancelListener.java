/*
 * Dialog button handler that cancels the dialog for whichever button was pressed; the activity
 * reference is only stored.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class ExitTradeCancelListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;
	
	ExitTradeCancelListener(JTradeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

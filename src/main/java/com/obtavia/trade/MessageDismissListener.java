/*
 * Dialog button handler that cancels the dialog for any button pressed; the stored activity is
 * never touched here.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class MessageDismissListener implements DialogInterface.OnClickListener {

	private JTradeActivity activity;

	MessageDismissListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Handles the cancel button of a take-profit cancel dialog by cancelling the dialog only, so no
 * stop order is cancelled.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class TakeProfitDismissListener implements DialogInterface.OnClickListener {

	private CancelTakeProfitClickListener parent;
	
	TakeProfitDismissListener(CancelTakeProfitClickListener listener) {
		parent = listener;
	}

	/**
	 * 对话框上“取消”按钮点击监听器的事件方法
	 * @param dialog	要关闭的对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}

/*
 * Handles the confirm button of a take-profit cancel dialog by asking the detail view to cancel
 * the stop order on the parent's page, passing 2. The dialog itself is left open.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class CancelTakeProfitConfirmListener implements DialogInterface.OnClickListener {

	private CancelTakeProfitClickListener parent;
	
	CancelTakeProfitConfirmListener(CancelTakeProfitClickListener listener) {
		parent = listener;
	}

	/**
	 * 对话框上“确定”按钮点击监听器的事件方法（不关闭对话框）
	 * @param dialog	所在的对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TradeDetailView.cancelStopOrder(parent.page, 2);
	}
	
}

/*
 * Handles the confirm button of the reminder dialog. It ticks the trade panel's confirm check box
 * before cancelling the dialog, so the agreement is recorded when the dialog closes.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class OpenCancelAgreementListener implements DialogInterface.OnClickListener {

	private OpenTradeCheckListener parent;
	
	/**
	 * 提醒对话框上“确认”按钮点击监听器的构造函数
	 * @param panel		所属的界面
	 */
	OpenCancelAgreementListener(OpenTradeCheckListener panel) {
		parent = panel;
	}
	
	/**
	 * 提醒对话框上“确认”按钮点击监听器的事件方法
	 * @param dialog	提醒对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		parent.panel.confirmCheck.setChecked(true);	// 勾选确认复选框
		dialog.cancel();
		
	}
	
}

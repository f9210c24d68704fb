package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * "确定" on the reminder dialog closes it and leaves the confirm check box unchanged.
 */
final class OpenConfirmAgreementListener implements DialogInterface.OnClickListener {

	private OpenTradeCheckListener parent;
	
	/**
	 * 提醒对话框上“取消”按钮点击监听器的构造函数
	 * @param panel		所属的界面
	 */
	OpenConfirmAgreementListener(OpenTradeCheckListener panel) {
		parent = panel;
	}

	/**
	 * 提醒对话框上“取消”按钮点击监听器的事件方法
	 * @param dialog	提醒对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();		// 直接取消关闭对话框
	}
	
}

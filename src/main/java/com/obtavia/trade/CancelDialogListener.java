/*
 * Handles the cancel button of a confirmation dialog opened from the menu by cancelling the dialog
 * only, so no session or menu state changes.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	private MenuItemClickListener parent;
	
	CancelDialogListener(MenuItemClickListener listener) {
		parent = listener;		
	}

	/**
	 * “注销”确认对话框上“取消”按钮点击监听器的事件方法
	 * @param dialog	“注销”确认对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
	// 隐藏对话框，什么都不做
		dialog.cancel();
	
	}
	
}

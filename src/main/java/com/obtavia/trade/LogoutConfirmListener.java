/*
 * Handles the confirm button of the logout dialog. It closes the dialog, shows a loading dialog,
 * sets the shared panel mode to 999, and sends an account status query through the menu page's
 * session.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

/**
 * 用于动作项上“注销”项的监听器类
 * 表示用户确认注销操作时的响应行为
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private MenuItemClickListener parent;
	
	LogoutConfirmListener(MenuItemClickListener listener) {
		parent = listener;		
	}

	/**
	 * “注销”确认对话框上“确定”按钮点击监听器的事件方法
	 * @param dialog	“注销”确认对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	// 隐藏 对话框，显示进度框，上报注销数据
		dialog.cancel();
		LoadingDialog.show("正在注销登录，请稍候...", parent.menuPage.activity);		
		BaseTradePanel.setMode(999);
		parent.menuPage.tradeSession.queryAccountStatus();
		
	}
	
}

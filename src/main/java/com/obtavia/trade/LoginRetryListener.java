/*
 * Handles the retry button of the login-failure dialog. It closes the dialog, closes and restarts
 * the panel's connection, and sets reconnectPending. Any exception thrown by these steps is
 * ignored.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class LoginRetryListener implements DialogInterface.OnClickListener {

	private JTradeLogin parent;
	
	LoginRetryListener(JTradeLogin panel) {
		parent = panel;
	}

	/**
	 * “登录失败”对话框上“重试”按钮点击监听器的事件方法
	 * @param dialog	“登录失败”对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		try {
			
		// 隐藏对话框，停止连接，重新启动连接
			dialog.cancel();
			parent.tradeSession.connection.close();
			parent.tradeSession.connection.restart();
			parent.reconnectPending = true;
			
		}
		
		catch (Exception e) {}
		
	}
	
}

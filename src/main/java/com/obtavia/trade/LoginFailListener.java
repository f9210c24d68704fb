/*
 * Handles the cancel button of the login-failure dialog. It closes the dialog and returns the
 * login panel to idle: inputs re-enabled, login button shown, status set, and the reconnect flag
 * cleared.
 */
package com.obtavia.trade;

import android.content.DialogInterface;
import android.view.View;

final class LoginFailListener implements DialogInterface.OnClickListener {

	private JTradeLogin parent;
	
	LoginFailListener(JTradeLogin panel) {
		parent = panel;
	}

	/**
	 * “登录失败”对话框上“取消”按钮点击监听器的事件方法
	 * @param dialog	“登录失败”对话框
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
	// 隐藏对话框，开启登录窗口的编辑栏和登录按钮，清除重连标记
		dialog.cancel();
		parent.setInputsEnabled(true);
		parent.backButton.setVisibility(View.GONE);
		parent.loginButton.setVisibility(View.VISIBLE);
		parent.statusText.setText("验证失败");
		parent.reconnectPending = false;		
	
	}
	
}

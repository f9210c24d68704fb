/*
 * Aborts a login in progress. It clears the panel's login and reconnect flags, re-enables its
 * inputs, and swaps the back button for the login button. It then marks the shared market-view
 * trade session inactive and closes the panel's own connection.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.market.JMarketView;

final class CancelLoginListener implements View.OnClickListener {

	private JTradeLogin parent;
	
	CancelLoginListener(JTradeLogin panel) {
		parent = panel;
	}

	/**
	 * 登录界面上“取消”按钮点击时的事件方法
	 * @param view	触发终止登录动作的“取消”按钮
	 */
	@Override
	public final void onClick(View view) {
	
		// 设置登录标记为未登录状态，显示登录按钮并将后退按钮隐藏起来
			parent.loginInProgress = false;
			parent.reconnectPending = false;
			parent.setInputsEnabled(true);
			parent.statusText.setText("取消登录");
			parent.backButton.setVisibility(View.GONE);
			parent.loginButton.setVisibility(View.VISIBLE);
			JMarketView.instance.tradeSession.active = false;
			parent.tradeSession.connection.close();
		
	}
	
}

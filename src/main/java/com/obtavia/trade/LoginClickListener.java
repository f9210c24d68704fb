/*
 * Starts a trade login from the login panel. It locks the inputs and reads the account, password
 * and selected server. On a validation error it shows a message and unlocks the inputs. Otherwise
 * it marks the shared trade session active, resets it and connects with the login parameters. If
 * the quote side is not logged in, it resends the quote login as well. A started login shows the
 * back button in place of the login button and sets reconnectPending.
 */
package com.obtavia.trade;

import android.util.Log;
import android.view.View;

import com.garsanex.core.QuoteProcess;
import com.view.ActivityRelay;
import com.view.market.JMarketView;

/**
 * 登录界面上“登录”按钮的方法类
 */
final class LoginClickListener implements View.OnClickListener {

	private JTradeLogin parent;					// 发起登录操作的登录界面
	
	
	
	LoginClickListener(JTradeLogin panel) {
		
		parent = panel;
		
	}
	
	
	
	/**
	 * 登录界面上“登录”按钮点击时的事件方法
	 * @param view	触发登录动作的“登录”按钮
	 */
	@Override
	public final void onClick(View view) {
		
	
		
				parent.loginInProgress = true;					// 当前登录已发起
				parent.setInputsEnabled(false);					// 登录期间禁用编辑栏和按钮
				
				String username = parent.nameInput.getText().toString();
				String password = parent.pwdInput.getText().toString();
				// serverId indexes both tradeServerHosts and tradeServerPorts, so the spinner items must
				// line up with both arrays. A position of -1 would throw.
				int serverId = parent.serverSpinner.getSelectedItemPosition();
				
				String serverHost = QuoteProcess.instance.tradeServerHosts[serverId];
				String serverPort = QuoteProcess.instance.tradeServerPorts[serverId];
				// Parameter order is account, password, save flag, server index, host, port. A
				// checked auto-save box is sent as "0" and an unchecked one as "1".
				String[] loginParams = new String[] { username,
													 password, 
													 String.valueOf(parent.autoSaveCheckBox.isChecked() ? 0 : 1),
													 String.valueOf(serverId), serverHost, serverPort, };
				
				// 如果用户名或密码为空
				if (loginParams[0].equals("") || loginParams[1].equals("")) {
					
					ActivityRelay.setText("账号或密码不能为空！");
					// The inputs were disabled before validation, so each rejection path
					// re-enables them.
					parent.setInputsEnabled(true);
					
				} 
				
				// 如果用户名或密码中含有空格
				else if (username.contains(" ") || password.contains(" ")) {
					
					ActivityRelay.sendText("您的客户号/密码不正确", 34840);																																						
					parent.setInputsEnabled(true);
					
				} 
				
				else {
					
					// 标记连接发起为登录，并发送登录参数
                    JMarketView.instance.tradeSession.active = true;	
                    JMarketView.instance.tradeSession.resetSession();
					JMarketView.instance.tradeSession.connect(loginParams);
					
					// 行情未登录时重新请求行情登录
					if (!QuoteProcess.instance.loggedIn) {
						
						QuoteProcess.instance.sendLogin(null, 0);
						Log.e("JTradeLogin", "----重新请求行情登录----");
						
					}
					
					// 加载状态表示为登录中，登录按钮转换为取消按钮
					parent.statusText.setText("正在验证账号密码... ");
					parent.backButton.setVisibility(View.VISIBLE);
					parent.loginButton.setVisibility(View.GONE);
					parent.reconnectPending = true;
					
				}
				
			
			
	
			
	}
	
}

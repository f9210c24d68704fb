/*
 * Dispatches taps in the dealer menu list by position: 0 shows the product list page, 1 opens the
 * change-password dialog, 2 asks for logout confirmation, and other positions do nothing.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.view.android.xinhuadazong.R;

/**
 * 点击功能菜单事件
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final DealerMenuPanel menuPage;

	MenuItemClickListener(DealerMenuPanel menuPage) {
		this.menuPage = menuPage;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int index, long id) {
		switch(index) {
		case 0://商品列表
			// The product list panel is created once with detail type 9 and reused on later taps.
			if(menuPage.productListPanel == null) {
				menuPage.productListPanel = new TradeDetailView(menuPage.activity, menuPage.tradeSession, 9);
			}
			String title = menuPage.activity.getString(R.string.trade_more_title);
			String symbolTitle = menuPage.activity.getString(R.string.trade_symbol_title);
			menuPage.activity.showViewWithListenerAndAction(menuPage.productListPanel.getContentView(), symbolTitle, new ActionClickListener(this, title), menuPage.productListPanel);
			//清除选择效果
			menuPage.activity.showMoreButton();
			// The same panel is registered with the refresh button, after showMoreButton has reset
			// the button state.
			menuPage.activity.setRefreshButton(0, 1, menuPage.productListPanel);
			break;
		case 1:
			DealerMenuPanel.showChangePasswordDialog(menuPage, menuPage.activity, menuPage.tradeSession);
			break;
		// The cancel and confirm listeners of the logout dialog are both built around this
		// listener.
		case 2:
			//注销
			new AlertDialog.Builder(menuPage.activity)
                .setTitle("注销")
                .setMessage("确定要注销登录?")
                .setNegativeButton("取消",
					new CancelDialogListener(this))
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.show();
			break;
		default:
			//不做任何响应
			break;
		}
	}
}

/*
 * Handles the cancel-entrust button on a TradeDetailView. Once checkNormalStatus passes, it looks
 * up the selected row's stock_code in the session. It asks for confirmation only when the product
 * is unknown or its withdrawTodayFlag is 1, and otherwise reports missing permission.
 */
package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;

/**
 * 撤消委托
 */
final class CancelEntrustClickListener implements View.OnClickListener {
	
	final TradeDetailView page;
	
	CancelEntrustClickListener(TradeDetailView page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		// When checkNormalStatus fails, the click does nothing and no message is shown.
		if(TradeDetailView.checkNormalStatus(page)) {
			if(page.currentData == null) {
				page.activity.showMessage("警告", "未有数据，无法撤消指价委托单。");
			} else {
				String productCode = page.currentData.getValue("stock_code", page.selectedPos);
				StockInfo stock = JTradeActivity.getSession().getItemByCode(productCode);
				if(stock == null || stock.withdrawTodayFlag == 1) {
					page.activity.showAlert("警告", "是否要撤消指价委托单?", "取消", new EntrustDismissListener(this), "确定", new EntrustConfirmListener(this));
				} else {
					page.activity.showMessage("警告", "没有撤消指价建仓权限！");
				}
			}
		}
	}
}

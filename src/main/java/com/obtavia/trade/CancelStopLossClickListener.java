/*
 * Handles the cancel-stop-loss button on a TradeDetailView by looking up the selected row's
 * product and asking for confirmation when the product is unknown or withdrawSellLimitFlag is 1.
 * Any other flag value shows a no-permission message instead of the dialog.
 */
package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;

/**
 * 撤销止损
 */
final class CancelStopLossClickListener implements View.OnClickListener {
	
	final TradeDetailView page;
	
	CancelStopLossClickListener(TradeDetailView page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		// When checkNormalStatus fails, the click does nothing and no message is shown.
		if(TradeDetailView.checkNormalStatus(page)) {
			if(page.currentData == null) {
				page.activity.showMessage("警告", "未有数据，无法撤消止损单。");
			} else {
				String productCode = page.currentData.getValue("stock_code", page.selectedPos);
				StockInfo product = JTradeActivity.getSession().getItemByCode(productCode);
				if(product == null || product.withdrawSellLimitFlag == 1) {
					page.activity.showAlert("警告", "是否要撤消止损单?", "取消", new StopLossDismissListener(this), "确定", new CancelStopLossConfirmListener(this));
				} else {
					page.activity.showMessage("警告", "没有撤消止损单权限！");
				}
			}
		}
	}
}

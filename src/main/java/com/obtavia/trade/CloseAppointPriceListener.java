package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

/**
 * 平仓
 */
final class CloseAppointPriceListener implements View.OnClickListener {
	
	final TradeDetailView page;

	CloseAppointPriceListener(TradeDetailView page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if(page.currentData == null) {
			page.activity.showMessage("警告", "未有数据，无法平仓。");
		} else {
			String title = page.activity.getString(R.string.trade_ap_close_title);
			BaseTradePanel apPanel = page.activity.getTradeHall().getClosePanel();
			// The dialog is shown first, then update fills the panel with the selected row.
			// Close type 2 is used here, where the market close uses 1.
			page.activity.showViewWithListener(apPanel.getContentView(), title, new AppointHoldDetailClickListener(this));
			apPanel.update(page.currentData.getRow(page.selectedPos), 2);
		}
	}
}

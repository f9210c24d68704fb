package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

/**
 * 平仓
 */
final class CloseMarketPositionListener implements View.OnClickListener {

	final TradeDetailView page;

	CloseMarketPositionListener(TradeDetailView page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if(page.currentData == null) {
			page.activity.showMessage("警告", "未有数据，无法平仓。");
		} else {
			String title = page.activity.getString(R.string.trade_mp_close_title);
			BaseTradePanel mpPanel = page.activity.getTradeHall().getClosePanel();
			// Same flow as the appoint-price close, but with close type 1 and HoldDetailClickListener as
			// the dialog listener.
			page.activity.showViewWithListener(mpPanel.getContentView(), title, new HoldDetailClickListener(this));
			mpPanel.update(page.currentData.getRow(page.selectedPos), 1);
		}
	}
}

/*
 * Back handler that returns to the trade hall. It shows the hall's content view under the
 * trade_hall_title string with no listener, then checks the trade tab so the tab state matches the
 * shown view.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class TradeHallBackClickListener implements View.OnClickListener {
	private JTradeActivity activity;

	TradeHallBackClickListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String title = this.activity.getResources().getString(R.string.trade_hall_title);
		this.activity.showViewWithListener(this.activity.tradeHall.getContentView(), title, null);
		this.activity.tradeTab.setChecked(true);
	}
}

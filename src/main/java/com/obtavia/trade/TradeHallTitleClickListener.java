package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class TradeHallTitleClickListener implements View.OnClickListener {

	private TradeHall hall;

	TradeHallTitleClickListener(TradeHall hall) {
		this.hall = hall;
	}

	@Override
	public final void onClick(View view) {
		// Shows the trade hall page again. Unlike the tab path, this also calls setRefreshButton with 4
		// and -1.
		String title = hall.activity.getString(R.string.trade_hall_title);
		hall.activity.showViewWithListenerAndAction(hall.contentView, title, null, hall);
		hall.activity.setRefreshButton(4, -1, null);
	}
}

package com.obtavia.trade;

import android.view.View;

import com.view.ActivityRelay;
import com.view.android.xinhuadazong.R;

final class TradeHallClickListener implements View.OnClickListener {
	private TradeHall panel;

	TradeHallClickListener(TradeHall panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();

		final JTradeActivity activity = panel.activity;
		// Next and previous both clear the selection and send the same code.
		if (id == R.id.trade_hall_next_product) {
			JTradeActivity.getStockStore().resetSelection();
			ActivityRelay.sendCode(34817);
		} else if (id == R.id.trade_hall_previous_product) {
			JTradeActivity.getStockStore().resetSelection();
			ActivityRelay.sendCode(34817);
		} else {
			switch (id) {
			case R.id.trade_hall_closeout:
				// Each panel is created once and cached on TradeHall, so later clicks reuse it
				// along with its state.
				if (panel.closePanel == null) {
					panel.closePanel = new TradeClosePanel(
							activity, panel.quoteProvider);
				}
				String closeTitle = panel.activity
						.getString(R.string.trade_close_title);
				activity.showPanel(panel.closePanel.getContentView(), closeTitle,
						panel.anchorView, panel.closePanel);

				// The state is reset through applyState(null, 0) after the panel is shown.
				panel.closePanel.applyState(null, 0);
				break;
			case R.id.trade_hall_opening:
				if (panel.openPanel == null) {
					panel.openPanel = new OpenTradePanel(
							activity, panel.quoteProvider);
				}
				String openTitle = panel.activity
						.getString(R.string.trade_open_title);
				activity.showPanel(panel.openPanel.getContentView(), openTitle,
						panel.anchorView, panel.openPanel);
				panel.openPanel.applyState(null, 0);
				break;
			case R.id.trade_hall_opening_detail:
				if (panel.holdPanel == null) {
					// The holding and entrust pages share HoldEntrustPage and differ only in the
					// constructor argument, 5 or 6.
					panel.holdPanel = new HoldEntrustPage(
							activity, panel.quoteProvider, 5);
				}
				String holdTitle = panel.activity
						.getString(R.string.trade_hold_title);
				activity.showPanel(panel.holdPanel.getContentView(), holdTitle,
						panel.anchorView, panel.holdPanel);
				// The first page is requested only after the panel is shown. Ids not listed here
				// are ignored.
				activity.requestPage(0, 1, panel.holdPanel);
				break;
			case R.id.trade_hall_trust_deed:
				if (panel.trustPanel == null) {
					panel.trustPanel = new HoldEntrustPage(
							activity, panel.quoteProvider, 6);
				}
				String trustTitle = panel.activity
						.getString(R.string.trade_ap_entrust_title);
				activity.showPanel(panel.trustPanel.getContentView(), trustTitle,
						panel.anchorView, panel.trustPanel);
				activity.requestPage(0, 1, panel.trustPanel);
				break;
			}
		}
	}
}

/*
 * Routes trade hall clicks by view id. The next and previous product ids move the shared session's
 * current product, then send code 34817 through ActivityRelay. Each of the four page ids builds
 * its page on the TradeHall once, caches it in a field, and shows its content view with a resource
 * title, panel.titleClickListener and the page itself as action. Any other id does nothing.
 */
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
		if (id == R.id.trade_hall_next_product) {
			JTradeActivity.getSession().next();
			ActivityRelay.sendCode(34817);
		} else if (id == R.id.trade_hall_previous_product) {
			JTradeActivity.getSession().previous();
			ActivityRelay.sendCode(34817);
		} else {
			switch (id) {
			case R.id.trade_hall_closeout:
				// Pages are built only on first use and reused afterwards, so each keeps its state
				// between visits.
				if (panel.closePanel == null) {
					panel.closePanel = new TradeClosePanel(
							activity, panel.tradeSession);
				}
				String closeTitle = panel.activity
						.getString(R.string.trade_close_title);
				activity.showViewWithListenerAndAction(panel.closePanel.getContentView(), closeTitle,
						panel.titleClickListener, panel.closePanel);

				// The state is reset through update(null, 0) after the panel is shown.
				panel.closePanel.update(null, 0);
				break;
			case R.id.trade_hall_opening:
				if (panel.openPanel == null) {
					panel.openPanel = new OpenTradePanel(
							activity, panel.tradeSession);
				}
				String openTitle = panel.activity
						.getString(R.string.trade_open_title);
				activity.showViewWithListenerAndAction(panel.openPanel.getContentView(), openTitle,
						panel.titleClickListener, panel.openPanel);
				panel.openPanel.update(null, 0);
				break;
			case R.id.trade_hall_opening_detail:
				if (panel.holdPanel == null) {
					// Hold and entrust both use HoldEntrustPage and differ only by the 5 or 6
					// passed here. These two pages get a refresh button through setRefreshButton
					// instead of an update call.
					panel.holdPanel = new HoldEntrustPage(
							activity, panel.tradeSession, 5);
				}
				String holdTitle = panel.activity
						.getString(R.string.trade_hold_title);
				activity.showViewWithListenerAndAction(panel.holdPanel.getContentView(), holdTitle,
						panel.titleClickListener, panel.holdPanel);
				activity.setRefreshButton(0, 1, panel.holdPanel);
				break;
			case R.id.trade_hall_trust_deed:
				if (panel.entrustPanel == null) {
					panel.entrustPanel = new HoldEntrustPage(
							activity, panel.tradeSession, 6);
				}
				String trustTitle = panel.activity
						.getString(R.string.trade_ap_entrust_title);
				activity.showViewWithListenerAndAction(panel.entrustPanel.getContentView(), trustTitle,
						panel.titleClickListener, panel.entrustPanel);
				activity.setRefreshButton(0, 1, panel.entrustPanel);
				break;
			}
		}
	}
}

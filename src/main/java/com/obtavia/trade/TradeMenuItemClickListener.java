/*
 * Opens the query screen picked from the trade menu list. Positions 0 to 4 open entrusts, deals,
 * holdings, hold summary and cancellable entrusts. Each one shows that page's content view with a
 * title and the fragment's queryClickListener, with the page as the action, then points the
 * activity's refresh button at that page. The position is then saved as the fragment's
 * selectedTab.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.AdapterView;

import com.view.android.xinhuadazong.R;

final class TradeMenuItemClickListener implements AdapterView.OnItemClickListener {
	private TradeMenuFragment menuFragment;

	TradeMenuItemClickListener(TradeMenuFragment fragment) {
		this.menuFragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String title;
		// The entrust, deal, summary and cancel views are built once and reused, so they keep the
		// session id from first use. The hold view is the trade hall's hold page. The type codes 6,
		// 11, 13 and 12 select each list.
		switch (position) {
		case 0:
			if (this.menuFragment.entrustQueryView == null) {
				this.menuFragment.entrustQueryView = new HoldEntrustPage(this.menuFragment.activity, this.menuFragment.tradeSession, 6);
			}
			title = this.menuFragment.activity.getString(R.string.trade_entrust_title);
			this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.entrustQueryView.getContentView(), title, this.menuFragment.queryClickListener, this.menuFragment.entrustQueryView);
			// All five pages use the same refresh arguments 0 and 1; only the target page differs.
			this.menuFragment.activity.setRefreshButton(0, 1, this.menuFragment.entrustQueryView);
			break;
		case 1:
			if (this.menuFragment.dealView == null) {
				this.menuFragment.dealView = new DetailView(this.menuFragment.activity, this.menuFragment.tradeSession, 11);
			}
			title = this.menuFragment.activity.getString(R.string.trade_deal_title);
			this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.dealView.getContentView(), title, this.menuFragment.queryClickListener, this.menuFragment.dealView);
			this.menuFragment.activity.setRefreshButton(0, 1, this.menuFragment.dealView);
			break;
		case 2:
			title = this.menuFragment.activity.getString(R.string.trade_hold_title);
			// Unlike the other pages, the hold page is fetched from the trade hall on every tap
			// and replaces holdView, so this screen and the hall show the same panel object.
			this.menuFragment.holdView = this.menuFragment.activity.getTradeHall().getHoldPanel();
			this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.holdView.getContentView(), title, this.menuFragment.queryClickListener, this.menuFragment.holdView);
			this.menuFragment.activity.setRefreshButton(0, 1, this.menuFragment.holdView);
			break;
		case 3:
			if (this.menuFragment.holdSummaryView == null) {
				this.menuFragment.holdSummaryView = new DetailView(this.menuFragment.activity, this.menuFragment.tradeSession, 13);
			}
			title = this.menuFragment.activity.getString(R.string.trade_hold_summary_title);
			this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.holdSummaryView.getContentView(), title, this.menuFragment.queryClickListener, this.menuFragment.holdSummaryView);
			this.menuFragment.activity.setRefreshButton(0, 1, this.menuFragment.holdSummaryView);
			break;
		case 4:
			if (this.menuFragment.entrustView == null) {
				this.menuFragment.entrustView = new DetailView(this.menuFragment.activity, this.menuFragment.tradeSession, 12);
			}
			// This page's title is a literal string rather than a string resource, unlike the
			// other four.
			this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.entrustView.getContentView(), "可撤委托", this.menuFragment.queryClickListener, this.menuFragment.entrustView);
			this.menuFragment.activity.setRefreshButton(0, 1, this.menuFragment.entrustView);
		}

		// An out-of-range position is stored as 0. A position at or above 5 that is still inside
		// TAB_NAMES opens nothing but is still recorded.
		if ((position < 0) || (position >= TradeMenuFragment.TAB_NAMES.length)) {
			position = 0;
		}

		this.menuFragment.selectedTab = position;
	}
}

/*
 * Returns to the trade query menu. It shows the fragment's own contentView under trade_query_title
 * with no listener and the fragment as the action, then calls setRefreshButton with 4, -1 and no
 * target page.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class TradeQueryClickListener implements View.OnClickListener {
	private TradeMenuFragment menuFragment;

	TradeQueryClickListener(TradeMenuFragment fragment) {
		this.menuFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String title = this.menuFragment.activity.getString(R.string.trade_query_title);
		this.menuFragment.activity.showViewWithListenerAndAction(this.menuFragment.contentView, title, null, this.menuFragment);
		this.menuFragment.activity.setRefreshButton(4, -1, null);
	}
}

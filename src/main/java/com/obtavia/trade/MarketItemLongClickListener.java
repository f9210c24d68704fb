/*
 * Passes long clicks on the market list to its own long-click listener, but only in the
 * pull-to-refresh state.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.AdapterView;

final class MarketItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private MarketListView listView;

	MarketItemLongClickListener(MarketListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// pinned is cleared on every long click, even when the event is not passed on.
		this.listView.options.pinned = false;

		// The position is shifted by the header count, so one header turns row 3 into 2; in other
		// cases this returns false.
		return this.listView.longClickListener != null
				&& this.listView.refreshState == RefreshState.PULL_TO_REFRESH ? this.listView.longClickListener
				.onItemLongClick(parent, view,
						position - listView.getHeaderViewsCount(), id)
				: false;
	}
}

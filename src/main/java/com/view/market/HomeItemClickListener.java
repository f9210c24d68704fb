package com.view.market;

import android.view.View;
import android.widget.AdapterView;

/** A home page entry: 0 own selection, 1 news, 2 settings, then the boards. */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private final JMarketView owner;

	HomeItemClickListener(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.quoteView.onMenuSelected(position);
		this.owner.quoteView.scheduleRedraw();
	}
}

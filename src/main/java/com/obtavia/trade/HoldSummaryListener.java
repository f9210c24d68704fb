package com.obtavia.trade;

import android.view.View;

/**
 * 点击列表中的按钮打开详情
 * 
 */
final class HoldSummaryListener implements View.OnClickListener {

	private DetailRowCheckListener listener;

	private final String key;

	HoldSummaryListener(DetailRowCheckListener listener, String key) {
		this.listener = listener;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// Opens the detail over this detail view's content for the given key, with null as the
		// third argument.
		listener.detailView.activity.showViewWithListenerAndAction(listener.detailView.contentView, this.key, null, listener.detailView);
	}

}

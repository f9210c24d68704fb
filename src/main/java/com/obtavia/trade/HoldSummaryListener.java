package com.obtavia.trade;

import android.view.View;

/**
 * 点击列表中的按钮打开详情
 * 
 */
final class HoldSummaryListener implements View.OnClickListener {

	private DetailRowCheckListener listener;

	private final String title;

	HoldSummaryListener(DetailRowCheckListener listener, String title) {
		this.listener = listener;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Opens the detail over this detail view's content for the given title, with null as the
		// third argument.
		listener.detailView.activity.showViewWithListenerAndAction(listener.detailView.contentView, this.title, null, listener.detailView);
	}

}

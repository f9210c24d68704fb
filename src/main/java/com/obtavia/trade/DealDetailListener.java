package com.obtavia.trade;

import android.view.View;

/**
 * 点击列表中的按钮打开详情
 * 
 */
final class DealDetailListener implements View.OnClickListener {

	/** 详情列表监听器 */
	private DetailRowCheckListener listener;

	/** 详情Key */
	private final String title;

	DealDetailListener(DetailRowCheckListener listener, String title) {
		this.listener = listener;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Opens the detail over the detail view's content for the stored title, with null as the
		// third argument.
		listener.detailView.activity.showViewWithListenerAndAction(listener.detailView.contentView, this.title, null, listener.detailView);
	}
}

package com.obtavia.trade;

import android.view.View;

/**
 * 重新加载该功能点击事件
 */
final class ReloadClickListenerAlt implements View.OnClickListener {

	private JTradeActivity activity;

	ReloadClickListenerAlt(JTradeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the current page's content view again under the current title.
	 */
	@Override
	public final void onClick(View v) {
	    //重新选择当前页
	    activity.showView(activity.getCheckedHall().getContentView(), activity.getCheckedTitle());
	}
}

/*
 * Click handler that calls finish on the JTradeActivity it was built with, whichever view was
 * clicked.
 */
package com.obtavia.trade;

import android.view.View;

/**
 * 结束当前页面
 */
final class FinishActivityClickListener implements View.OnClickListener {

	private JTradeActivity activity;

	FinishActivityClickListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    activity.finish();
	}
}

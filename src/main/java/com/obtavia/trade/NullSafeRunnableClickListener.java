package com.obtavia.trade;

import android.view.View;

/**
 * 执行一任务，同时做空保护处理
 */
final class NullSafeRunnableClickListener implements View.OnClickListener {

	private final Runnable task;
	private JTradeActivity activity;

	NullSafeRunnableClickListener(JTradeActivity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		// A null task is skipped instead of being posted to tradeHandler.
		if (task != null)
			JTradeActivity.tradeHandler.post(task);
	}

}

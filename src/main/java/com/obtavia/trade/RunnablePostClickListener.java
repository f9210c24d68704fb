package com.obtavia.trade;

import android.view.View;

/**
 * 执行一任务
 */
final class RunnablePostClickListener implements View.OnClickListener {

	private final Runnable task;
	private JTradeActivity activity;

	RunnablePostClickListener(JTradeActivity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
	    // The task is posted to tradeHandler, so it runs later on the handler's thread and not inside
	    // the click.
	    JTradeActivity.tradeHandler.post(task);
	}

}

package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * 在UI线程中执行重试任务
 */
final class DialogRunnablePostListener implements DialogInterface.OnClickListener {

	private JTradeActivity activity;

	DialogRunnablePostListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Each click creates a new runnable from retryListener and posts it to the UI handler.
		JTradeActivity.tradeHandler.post(activity.getTradeHall().getHoldPanel());
	}
}

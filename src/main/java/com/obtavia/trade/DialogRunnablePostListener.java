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
		// Each click posts the trade hall's hold panel, a runnable, to the UI handler.
		JTradeActivity.tradeHandler.post(activity.getTradeHall().getHoldPanel());
	}
}

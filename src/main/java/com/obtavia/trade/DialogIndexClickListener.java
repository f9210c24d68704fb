/*
 * Dialog button handler that opens the entrust panel when built with index 19 and the deal panel
 * for any other index; the clicked button is ignored.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * 按构造时传入的索引进行处理
 */
final class DialogIndexClickListener implements DialogInterface.OnClickListener {

	private JTradeActivity activity;
	private final int index;

	DialogIndexClickListener(JTradeActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (index == 19) {
			JTradeActivity.showEntrustPanel(activity);
		} else {
			JTradeActivity.showDealPanel(activity);
		}
	}
}

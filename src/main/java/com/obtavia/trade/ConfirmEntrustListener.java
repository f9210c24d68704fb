/*
 * Positive button of the entrust confirmation. When data exists, it prepares the panel, sends the
 * batch request through the panel's trade session, and then hands the response rows to
 * onOrdersLoaded.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class ConfirmEntrustListener implements DialogInterface.OnClickListener {

	private BaseOrderPanel panel;
	private final ResponseTradeData data;

	ConfirmEntrustListener(BaseOrderPanel panel, ResponseTradeData data) {
		this.panel = panel;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (data != null) {
			panel.onSubmitPrepare();

			panel.tradeSession.sendBatchRequest(data);
			panel.onOrdersLoaded(data.getData());
		}
	}
}

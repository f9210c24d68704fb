/*
 * Passes the holder's page to TradeDetailView.cancelStopOrder; unlike the dismiss listeners, it
 * never cancels the dialog itself.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class CancelStopLossConfirmListener implements DialogInterface.OnClickListener {
	private CancelStopLossClickListener holder;

	CancelStopLossConfirmListener(CancelStopLossClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button sets the holder's page to mode 1.
		TradeDetailView.cancelStopOrder(this.holder.page, 1);
	}
}

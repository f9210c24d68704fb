package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

final class EntrustConfirmListener implements DialogInterface.OnClickListener {

	private CancelEntrustClickListener listener;

	EntrustConfirmListener(CancelEntrustClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Does nothing without trade data or when detailType is not 7.
		if (listener.page.currentData != null) {
			if (listener.page.detailType == 7) {
				// The entrust number comes from the selected row and is trimmed before the cancel
				// is sent.
				String entrustNo = listener.page.currentData.getValue(
						"entrust_no", listener.page.selectedPos).trim();

				LoadingDialog.show(null, listener.page.activity);
				listener.page.tradeSession.cancelEntrust(entrustNo);
			}
		}
	}
}

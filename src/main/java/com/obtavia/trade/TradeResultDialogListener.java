/*
 * Dialog handler for a request result. It always pops the activity's refresh listener, and it
 * dismisses the loading dialog for every request code except 504, which leaves the dialog showing.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

final class TradeResultDialogListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;
	private final int requestCode;

	TradeResultDialogListener(JTradeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.popRefreshListener();
		if (504 != this.requestCode) {
			LoadingDialog.dismiss();
		}
	}
}

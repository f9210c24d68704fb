/*
 * Dialog button handler, created with a CancelEntrustClickListener, that only cancels the dialog
 * and sends nothing.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class EntrustDismissListener implements DialogInterface.OnClickListener {

	private CancelEntrustClickListener listener;

	EntrustDismissListener(CancelEntrustClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

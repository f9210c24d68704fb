/*
 * Dialog button handler whose click only cancels the dialog it is attached to, with no other
 * action.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class CancelEntrustListener implements DialogInterface.OnClickListener {

	private BaseOrderPanel panel;

	CancelEntrustListener(BaseOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

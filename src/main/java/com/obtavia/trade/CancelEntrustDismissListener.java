package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the multi-cancel confirm; nothing is sent.
 */
final class CancelEntrustDismissListener implements DialogInterface.OnClickListener {

	private DetailView detailView;

	CancelEntrustDismissListener(DetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

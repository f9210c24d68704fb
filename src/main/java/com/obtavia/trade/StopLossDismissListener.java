package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the cancel-stop-loss confirm; nothing is sent.
 */
final class StopLossDismissListener implements DialogInterface.OnClickListener {

	private CancelStopLossClickListener parent;

	StopLossDismissListener(CancelStopLossClickListener listener) {
		parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

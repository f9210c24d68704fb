package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * "确定" on the close panel's unconfirm warning: the box stays unticked and the dialog closes.
 */
final class ConfirmAgreementListener implements DialogInterface.OnClickListener {

	private AgreementCheckListener parent;

	ConfirmAgreementListener(AgreementCheckListener listener) {
		parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

package com.obtavia.trade;

import android.content.DialogInterface;

/**
 * "取消" on the close panel's unconfirm warning: the confirm box is ticked again.
 */
final class CancelAgreementListener implements DialogInterface.OnClickListener {

	private AgreementCheckListener parent;

	CancelAgreementListener(AgreementCheckListener listener) {
		parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.panel.confirmCheckBox.setChecked(true);
		dialog.cancel();
	}
}

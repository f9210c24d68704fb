package com.view.market;

import android.content.DialogInterface;

/** Closes the dialog and leaves the page as it is. */
final class TokenDialogBackListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;

	TokenDialogBackListener(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.scheduleRedraw();
	}
}

/*
 * Reads the keypad text, trimmed and upper-cased, before closing the dialog, hands it to the
 * session as typed code input, then schedules a redraw.
 */
package com.view.market;

import android.content.DialogInterface;

/** Looks up the code typed on the keypad. */
final class CodeQueryListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;

	CodeQueryListener(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String code = this.owner.codeEdit.getText().toString().trim().toUpperCase();
		dialog.dismiss();
		this.owner.session.onCodeInput(code);
		this.owner.scheduleRedraw();
	}
}

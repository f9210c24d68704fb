/*
 * Confirm button of the exit question: it closes the dialog, then ends the quote session, finishes
 * the screen and kills the process.
 */
package com.view.market;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final JMarketView owner;

	ExitConfirmListener(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.endProgram();
	}
}

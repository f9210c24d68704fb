package com.util;

import android.content.DialogInterface;

import com.view.ActivityRelay;

/**
 * The exit button of the quote disconnect dialog: leaves the current screen.
 */
final class QuoteExitClickListener implements DialogInterface.OnClickListener {

	QuoteExitClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityRelay.current.exitActivity();
	}
}

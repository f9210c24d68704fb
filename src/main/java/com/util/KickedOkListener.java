package com.util;

import android.content.DialogInterface;

import com.view.ActivityRelay;

/**
 * The OK button of the kicked dialog: the trade screen ends its session and opens the trade login
 * (code 27).
 */
final class KickedOkListener implements DialogInterface.OnClickListener {

	KickedOkListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityRelay.sendCode(27);
	}
}

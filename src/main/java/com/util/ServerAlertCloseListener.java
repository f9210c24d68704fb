package com.util;

import android.content.DialogInterface;

/**
 * The OK button of the trade server alert: closes the alert.
 */
final class ServerAlertCloseListener implements DialogInterface.OnClickListener {

	ServerAlertCloseListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

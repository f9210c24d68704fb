package com.util;

import android.content.DialogInterface;

import com.view.ActivityRelay;

/**
 * The exit button of the connection error dialog: leaves the current screen.
 */
final class ExitConnectionListener implements DialogInterface.OnClickListener {

	ExitConnectionListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityRelay.current.exitActivity();
	}
}

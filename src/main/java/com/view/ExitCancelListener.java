/*
 * Only dismisses the dialog, so the program keeps running; the held JMain is never used.
 */
package com.view;

import android.content.DialogInterface;

/**
 * 取消 on the exit question: stay.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	private JMain owner;

	ExitCancelListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

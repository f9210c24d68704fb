package com.view;

import android.content.DialogInterface;

/**
 * 取消 on the offer to log in with the last auth reply: back to the login form.
 */
final class CancelRetryListener implements DialogInterface.OnClickListener {
	private JMain owner;

	CancelRetryListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		JMain.resetFirstLoginAttempt(owner);
		CancelClickListener.restoreForm(owner);
	}
}

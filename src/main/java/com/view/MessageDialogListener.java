package com.view;

import android.content.DialogInterface;

/**
 * 确定 on a failed connection, or 取消 on the offer to retry with the saved login: back to the
 * login form; the next failure asks again.
 */
final class MessageDialogListener implements DialogInterface.OnClickListener {
	private JMain owner;

	MessageDialogListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		JMain.resetFirstLoginAttempt(owner);
		CancelClickListener.restoreForm(owner);
	}
}

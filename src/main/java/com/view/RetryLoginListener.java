package com.view;

import android.content.DialogInterface;

/**
 * 确定 on the offer to log in with the last auth reply: replays the saved auth data, which picks
 * the quote server and logs in.
 */
final class RetryLoginListener implements DialogInterface.OnClickListener {
	private JMain owner;

	RetryLoginListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.loginInProgress = true;
		owner.client.processAuth(null, null);
	}
}

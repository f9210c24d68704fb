package com.view;

import android.content.DialogInterface;

/**
 * 确定 on a refused login (auth error, no quote server): back to the login form.
 */
final class OkDialogListener implements DialogInterface.OnClickListener {
	private JMain owner;

	OkDialogListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CancelClickListener.restoreForm(owner);
	}
}

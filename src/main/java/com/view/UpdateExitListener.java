package com.view;

import android.content.DialogInterface;

/**
 * 退出 on the upgrade notice.
 */
final class UpdateExitListener implements DialogInterface.OnClickListener {
	private JMain owner;

	UpdateExitListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.exitApp();
	}
}

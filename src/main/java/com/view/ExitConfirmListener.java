package com.view;

import android.content.DialogInterface;

/**
 * 确定 on the exit question, or 退出 on the upgrade notice: end the program.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private JMain owner;

	ExitConfirmListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.exitApp();
	}
}

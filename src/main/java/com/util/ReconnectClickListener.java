package com.util;

import android.content.DialogInterface;

import com.garsanex.core.QuoteProcess;

/**
 * The reconnect button of the quote disconnect dialog: logs in to the quote server again.
 */
final class ReconnectClickListener implements DialogInterface.OnClickListener {

	ReconnectClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		QuoteProcess.instance.sendLogin(null, 0);
	}
}

package com.util;

import android.content.DialogInterface;

/**
 * The OK button of the trade server notice: closes the notice.
 */
final class ServerNoticeOkListener implements DialogInterface.OnClickListener {

	ServerNoticeOkListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtavia.trade.JTradeLogin;
import com.view.ActivityInterface;
import com.view.ActivityRelay;

/**
 * The OK button of the kicked dialog: the trade session has ended, so the trade login screen opens.
 */
final class KickedOkListener implements DialogInterface.OnClickListener {

	KickedOkListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityInterface activity = ActivityRelay.current;
		activity.startActivity(new Intent(activity, JTradeLogin.class));
		activity.finish();
	}
}

package com.util;

import android.content.DialogInterface;

import com.brilaria.cache.TradeSession;
import com.view.ActivityRelay;
import com.view.Service.CrashApplication;

/**
 * The reconnect button of the trade disconnect dialog: connects to the trade server again.
 */
final class TradeReconnectClickListener implements DialogInterface.OnClickListener {

	TradeReconnectClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		TradeSession session = ((CrashApplication) ActivityRelay.current.getApplication()).getTradeSession();
		session.connection.close();
		// A new attempt: if it fails too, the dialog is offered again.
		session.reconnecting = false;
		session.connection.restart();
	}
}

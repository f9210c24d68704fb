/*
 * Dialog handler for reconnecting. It cancels the dialog, then closes the trade manager's
 * connection before restarting it, so the restart always begins from a closed connection.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class TradeReconnectListener implements DialogInterface.OnClickListener {
	private JTradeActivity activity;

	TradeReconnectListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.tradeManager.connection.close();
		this.activity.tradeManager.connection.restart();
	}
}

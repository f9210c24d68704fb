/*
 * Runs when the login timeout expires: shows a timeout message unless the trade screen is current,
 * then closes the connection and runs its all-servers-failed handling.
 */
package com.garsanex.core;

import com.obtavia.trade.JTradeActivity;
import com.view.ActivityRelay;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private LoginConnection connection;

	TimeoutTask(LoginConnection loginConnection) {
		this.connection = loginConnection;
	}

	@Override
	public final void run() {
		if (!(ActivityRelay.current instanceof JTradeActivity))
			ActivityRelay.setText("您当前已超时！");
		this.connection.close();
		this.connection.onAllServersFailed();
	}
}

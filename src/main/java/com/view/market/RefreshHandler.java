package com.view.market;

import android.os.Handler;
import android.os.Message;

/** Message 0 (sent once the boards are bound): the home list is rebuilt and the view redrawn. */
final class RefreshHandler extends Handler {
	private final JViewQuote owner;

	RefreshHandler(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && JMarketView.instance != null) {
			JMarketView.instance.refreshHomeList();
		}
		this.owner.scheduleRedraw();
	}
}

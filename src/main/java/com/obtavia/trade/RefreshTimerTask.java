package com.obtavia.trade;

import java.util.TimerTask;

/**
 * 用于发送操作保持连接任务
 */
final class RefreshTimerTask extends TimerTask {

	private TradeDetailView page;

	RefreshTimerTask(TradeDetailView page) {
		this.page = page;
	}

	@Override
	public final void run() {
		// This runs on the Timer thread. Only detailType value 10 sends the keep-alive, and any other
		// value skips this tick.
		switch(page.detailType) {
		case 10:
			TradeDetailView.setMode(10);
			page.tradeSession.sendKeepAlive();
			break;
		default://do nothing
			break;
		}
	}
}

/*
 * Handles trade responses. It compares the request type that was sent, carried in arg1, with the
 * type in the response. Mismatches are forwarded through ActivityRelay under the response's type.
 * Types 507 and 508 go to the session's update. Type 512 stores deal info on the login info and,
 * when new_deal is 1, posts the page matching the current mode.
 */
package com.obtavia.trade;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilaria.cache.TradeSession;
import com.util.DataUtils;
import com.view.ActivityRelay;

/**
 * 交易处理事件
 */
final class TradeHandler extends Handler {

	private JTradeActivity activity = null;

	public TradeHandler(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean hasHandled = true;
		// msg.obj is cast without a check, so only ResponseTradeData may be sent here; a null obj
		// is ignored.
		ResponseTradeData data = (ResponseTradeData) msg.obj;
		if (data != null) {
			// The mode is read once, before the switch, and decides which page a 512 reply posts.
			int mode = BaseTradePanel.getMode();
			int receiveType = data.getRequestId();
			int sendType = msg.arg1;
			Log.d("TradeHandler", "发送类型：" + sendType + " 响应类型：" + receiveType);
			switch (sendType) {
				case 507:
				case 508:
					if (receiveType == sendType) {
						JTradeActivity.getSession().update(data, 1);
					} else {
						hasHandled = false;
					}
					break;
				case 512:
					if(sendType == receiveType) {
						String sLastDealId = data.getValue("last_id", 0);
						// new_deal and deal_records both go through parseIntSafe; deal_records is
						// read from its display value.
						int  newDeal =DataUtils.parseIntSafe(data.getValue("new_deal", 0));
						int dealCount= DataUtils.parseIntSafe(data.getDisplayValue("deal_records", 0));
			
						/*查询成交*/
						TradeSession.getLoginInfo().setLastDealId(sLastDealId);
						TradeSession.getLoginInfo().clearLoginRightNow();
						TradeSession.getLoginInfo().setDealRecords(dealCount);
			
						/*页面回调*/
						if (newDeal == 1) {
							// Only modes 5, 6, 7, 11 and 13 post a page, and each posted panel
							// runs as a Runnable on tradeHandler.
							switch (mode)
							{
							case 5:
								JTradeActivity.tradeHandler.post(activity.getTradeHall().getHoldPanel());
								break;
							case 6:
								JTradeActivity.tradeHandler.post(activity.getQueryHall().getEntrustQueryView());
								break;
							case 7:
								JTradeActivity.tradeHandler.post(activity.getTradeHall().getEntrustPanel());
								break;
							case 11:
								JTradeActivity.tradeHandler.post(activity.getQueryHall().getDealView());
								break;
			
							case 13:
								JTradeActivity.tradeHandler.post(activity.getQueryHall().getHoldSummaryView());
								break;
							}
						}
			
					}else{
						hasHandled = false;
					}
					break;
				default:
					// Other types need no work when they match; only a mismatch is forwarded.
					if (receiveType != sendType) {
						hasHandled = false;
					}
					break;
			}
			if (!hasHandled) {
				// The data is forwarded under receiveType; e.g. a 512 reply to a 507 request is
				// passed on as 512.
				ActivityRelay.sendObject(data, receiveType);
				Log.e("TradeHandler", "请求码与转发类型不一致，重新转发。");
			}
		}
	}
}

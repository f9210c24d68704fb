/*
 * Timer task that polls market data, alternating on each run between the quote query for the
 * account type and the paged deals query. While paused, both requests are skipped and the
 * alternation stays where it was. Exceptions are caught and logged, so the timer thread is not
 * ended by a failed request.
 */
package com.obtavia.trade;

import android.util.Log;

import com.brilaria.cache.TradeSession;

import java.util.TimerTask;

/**
 * 基本行情查询子系统的定时刷新任务
 */
final class QuoteRequestTask extends TimerTask {

	/** 与主界面绑定的协议客户端 */
	private TradeSession client 	= null;
	
	/** 当前请求的账户类别：0 为客户，1 为会员 */
	private int accountType			= 0;
	
	/** 自动刷新是否处于暂停状态 */
	private boolean paused			= false;
	
	/** 本次是否请求账户类别对应的数据，否则请求分页成交 */
	private boolean toggle			= true;
	
	
	
	/**
	 * 构造函数
	 * @param agent	查询实例所要绑定的当前协议连接
	 * @param mode	账户类别，超出 0~1 时按客户处理
	 */
	public QuoteRequestTask(TradeSession agent, int mode) {
		client = agent;
		if(mode > 1 || mode < 0) mode = 0;		// 设定(=0)为客户
		accountType = mode;
	}
	
	
	
	
	/**
	 * 设置或取消请求暂停
	 * @param state	是否暂停
	 */
	public final synchronized void setPaused(boolean state) {
		paused = state;
	}
	
		
	
	/**
	 * 以轮流执行方式不断请求行情数据
	 */
	@Override
	public final void run() {

	// 在不处于暂停状态时请求数据，账户类别对应的请求与分页成交请求交替进行
		try {
			if (!paused) {
				// Because toggle starts true, successful runs go quotes, deals, quotes, deals, and
				// so on.
				if(toggle) {
					switch(accountType) {
						case 0:	client.queryQuotes();break;
						case 1:	client.queryMemberQuotes();	break;
					}
				} else {
					client.queryPagedDeals();
				}
				// Flipped only after the request returns. An exception skips the flip, so the same
				// request is tried on the next run.
				toggle = !toggle;
			}
		}
		
		catch (Exception exception) {
			Log.e("JQuoteRequest", "当前账户类型是：" + (accountType == 0 ? "客户" : (accountType == 1 ? "会员" : "未知")));
			Log.e("JQuoteRequest", "定时请求行情信息失败，原因是：" + exception.toString(), exception);
		}
		
	}
	
}

/*
 * Menu page that lists five query tabs; item clicks go to TradeMenuItemClickListener. It holds one
 * child panel per query. The hold panel comes from the trade hall in onShow, and the getters shown
 * build the deal, hold-summary and entrust-query panels on first use. update routes a response
 * code to the matching child with that panel's mode code and skips children not yet created.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.ListView;

import com.brilaria.cache.TradeSession;

import com.view.android.xinhuadazong.R;

/**
 * 交易菜单页
 * 
 */
public final class TradeMenuFragment extends BaseTradePanel {

	/** 面板名称 */
	static final String[] TAB_NAMES = new String[] { "委托查询", "成交查询", "持仓查询", "持仓汇总", "可撤委托" };
	/** 菜单列表 */
	private ListView listView = null;
	/** 成交View */
	BaseTradePanel dealView = null;
	/** 委托View */
	BaseTradePanel entrustView = null;
	/** 持仓汇总View */
	BaseTradePanel holdSummaryView = null;
	/** 持仓View */
	BaseTradePanel holdView = null;
	/** 委托查询View */
	BaseTradePanel entrustQueryView = null;
	/** 当前选中的菜单项 */
	int selectedTab = 0;

	/** 查询类型点击监听器 */
	View.OnClickListener queryClickListener = new TradeQueryClickListener(this);

	protected TradeMenuFragment(JTradeActivity activity, TradeSession provider) {
		super(activity, provider);
		onShow();
	}

	@Override
	protected final void onShow() {
		// The base onShow runs before this class inflates its own layout.
		super.onShow();
		contentView = inflater.inflate(R.layout.dealer_list, null);
		listView = (ListView) contentView.findViewById(R.id.trade_listview);
		DealerListAdapter adapter = new DealerListAdapter(activity, TAB_NAMES);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TradeMenuItemClickListener(this));
		// The hold panel is taken from the factory at once. The other child panels are
		// created on first use by their getters.
		holdView = activity.getTradeHall().getHoldPanel();
	}

	@Override
	public final void update(Object value, int mode) {
		// A value of another type throws ClassCastException here, before any routing.
		ResponseTradeData response = (ResponseTradeData) value;
		switch (mode) {
		// Code 501 reaches the entrust-query page, with mode 6, only when "委托查询" is the selected
		// tab or the current mode is 6.
		case 501:
			if ("委托查询".equals(TAB_NAMES[selectedTab]) || getMode() == 6) {
				if (entrustQueryView != null) {
					entrustQueryView.update(response, 6);
				}
			} else if ("指价委托查询".equals(TAB_NAMES[selectedTab])) {
			}
			break;
		// The routes are 502 to deals (11), 503 to hold summary (13), 504 to entrusts (12) and 505
		// to holds (5).
		case 502:
			if (dealView != null) {
				dealView.update(response, 11);
			}
			break;
		case 503:
			if (holdSummaryView != null) {
				holdSummaryView.update(response, 13);
			}
			break;
		case 504:
			if (entrustView != null) {
				entrustView.update(response, 12);
			}
			break;
		case 505:
			if (holdView != null) {
				holdView.update(response, 5);
			}
			break;
		}
	}

	public final BaseTradePanel getDealView() {
		if (dealView == null) {
			dealView = new DetailView(activity, tradeSession, 11);
		}
		return dealView;
	}

	public final BaseTradePanel getHoldSummaryView() {
		if (holdSummaryView == null) {
			holdSummaryView = new DetailView(activity, tradeSession, 13);
		}
		return holdSummaryView;
	}

	@Override
	protected final void refresh() {
		// Only sets mode 20; no query is started here.
		setMode(20);
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	public final BaseTradePanel getEntrustQueryView() {
		if (entrustQueryView == null) {
			// Built with mode 6, the same value update checks through getMode for code 501.
			entrustQueryView = new HoldEntrustPage(activity, tradeSession, 6);
		}
		return entrustQueryView;
	}

}

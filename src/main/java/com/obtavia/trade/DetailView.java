/*
 * Shows one of three lists in a table: deals (mode 11), cancellable entrusts (12) or hold summary
 * (13). The mode picks paired header and key arrays, which the row builder and DetailViewAdapter
 * use. refresh shows a loading dialog and starts the session query for the mode. update takes the
 * ResponseTradeData, sorts its rows by the mode's key field and installs a new adapter. In entrust
 * mode, selected holds one mark per row. The adapter reads it to draw check marks, and
 * getSelectedOrderNos reads it to collect the entrust numbers for cancelling.
 */
package com.obtavia.trade;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brilaria.cache.TradeSession;
import com.util.DialogHelper;
import com.util.LoadingDialog;

import com.view.android.xinhuadazong.R;

import java.util.ArrayList;

/**
 * 成交委托详情列表
 * 
 */
public final class DetailView extends BaseTradePanel {

	/** 标记选中 */
	public static final Spanned CHECK_MARK = Html.fromHtml("<b><font color=\"#FF0000\">√</font></b>");
	/** 成交表头 */
	private static String[] DEAL_HEADERS = new String[] { "成交单号", "商品名称", "买/卖", "数量", "成交价", "盈亏", "手续费", "委托单号", "持仓单号", "建仓/平仓", "成交类型", "成交时间" };
	/** 成交Key */
	private static String[] DEAL_KEYS = new String[] { "deal_no", "stock_code", "entrust_bs", "business_amount", "business_price", "close_profitloss", "charge", "entrust_no", "hold_id", "eo_flag", "trade_type", "business_time" };
	/** 委托表头 */
	private static String[] ENTRUST_HEADERS = new String[] { "委托单", "商品名称", "时间", "买/卖", "数量", "委托价", "止损价", "止盈价", "委托状态", "建仓/平仓", "成交量", "未成量", "冻结保证金", "冻结手续费", "持仓单" };
	/** 委托Key */
	private static String[] ENTRUST_KEYS = new String[] { "entrust_no", "stock_code", "entrust_time", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss", "stop_profit", "entrust_status", "eo_flag", "entrust_deal", "entrust_less",
			"froze_margin", "froze_fee", "hold_id" };
	/** 持仓表头 */
	private static String[] HOLD_HEADERS = new String[] { "商品名称", "买/卖", "数量", "建仓均价", "持仓均价", "平仓价", "浮动盈亏", "占用保证金" };
	/** 持仓Key */
	public static final String[] HOLD_KEYS = new String[] { "stock_code", "entrust_bs", "hold_amount", "avg", "hold_avg", "close_price", "floating_profit", "margin" };
	/** 详情类型（11成交、12委托、13持仓） */
	int mode = 11;
	/** 表头 */
	private String[] headers = null;
	/** 行数据 */
	private String[] keys = null;
	/** 选中标记 */
	int[] selected = null;
	/** 明细列表 */
	private MarketListView listView = null;
	/** 整行构造 */
	private TableRowBuilder rowBuilder = null;
	/** 成交详情 */
	TradeDetailView tradeDetail = null;
	/** 明细数据 */
	ResponseTradeData data = null;

	public DetailView(JTradeActivity activity, TradeSession tradeSession, int mode) {
		super(activity, tradeSession);
		this.mode = mode;
		// Mode 11 also creates tradeDetail, then falls into default for the deal arrays. Any other
		// unknown mode, for example 7, also shows deals and is stored as 11.
		switch (this.mode) {
		case 11:
			tradeDetail = new TradeDetailView(this.activity, this.tradeSession, mode);
		default:
			headers = DEAL_HEADERS;
			keys = DEAL_KEYS;
			this.mode = 11;
			break;
		case 12:
			headers = ENTRUST_HEADERS;
			keys = ENTRUST_KEYS;
			break;
		case 13:
			headers = HOLD_HEADERS;
			keys = HOLD_KEYS;
			break;
		}
		// Runs after the arrays are chosen, because the row builder in onShow needs headers.
		onShow();
	}

	/**
	 * 获取选中的委托单号
	 * 
	 * @return
	 */
	final ArrayList getSelectedOrderNos() {
		// Positions in selected match rows of data. When selected is null, outside entrust mode,
		// before any update or after an empty one, the exception is caught and the list comes back empty.
		ArrayList orderNos = new ArrayList();
		try {
			final int size = selected.length;
			for (int k = 0; k < size; k++) {
				/** 选中状态 */
				if (selected[k] == 1) {
					// 获取选中的委托单号
					orderNos.add(this.data.getValue("entrust_no", k));
				}
			}
		} catch (Exception e) {
			// A failure partway through keeps the numbers already collected.
			Log.e("JTradeDetail", "获取选中的委托单出现异常，原因是：" + e.toString(), e);
		}
		return orderNos;
	}

	/**
	 * 显示无记录提示信息
	 */
	private void showNotFound() {
		DialogHelper.showToast(activity, "记录未找到");
	}

	/**
	 * 撤消选中的委托单前先确认
	 */
	static void confirmCancelEntrust(DetailView detailView) {
		ArrayList orderNos = detailView.getSelectedOrderNos();
		int size = orderNos.size();
		// With no rows marked, only a warning appears. Otherwise the confirm text carries the
		// count, e.g. 3 marked rows show "确定要撤消这3项委托单?".
		if (size == 0) {
			detailView.activity.showMessageWithButton("警告", "未选中任何一项委托单。", "确定");
		} else {
			detailView.activity.showAlert("撤消委托", "确定要撤消这" + size + "项委托单?", "取消",
					new CancelEntrustDismissListener(detailView), "确定",
					new CancelEntrustConfirmListener(detailView, size, orderNos));
		}
	}

	@Override
	protected final void onShow() {
		contentView = inflater.inflate(R.layout.dealer_deal_entrust_detail, null);
		listView = (MarketListView) contentView.findViewById(R.id.trade_market_listview);
		// The header builder is set on the list before the header, body and footer are
		// initialised.
		rowBuilder = new TableRowBuilder(activity, headers);
		listView.setHeader(rowBuilder);
		listView.initHeader();
		listView.initBody();
		listView.initFooter();
		listView.setAdjustListener(new DetailRowCheckListener(this));
		Button cancelButton = (Button) contentView.findViewById(R.id.cancel_entrust);
		// The cancel-entrust button is shown only in entrust mode.
		cancelButton.setVisibility(mode == 12 ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(new DetailCancelClickListener(this));
	}

	@Override
	public final void update(Object entity, int mode) {
		// Any exception, such as an entity of another type, is logged and reported as "记录未找到".
		try {
			ResponseTradeData rows = (ResponseTradeData) entity;
			final int size = rows.getRowCount();
			if (size > 0) {
				String field = "";
				switch (this.mode) {
				case 11:
					field = "deal_no";
					break;
				case 12:
					this.selected = null;
					// A new all-zero array, one slot per received row, so marks from an earlier
					// result are dropped.
					this.selected = new int[size];
					field = "entrust_no";
					break;
				case 13:
					field = "stock_code";
					// Hold mode filters on hold_amount before sorting. If that leaves no rows, the
					// not-found message below appears.
					rows = rows.filter("hold_amount", "0.000", "=");
					break;
				}
				data = null;
				// Rows are split apart, sorted by the mode's key field (deal_no, entrust_no or
				// stock_code), then merged back into one response.
				data = ResponseTradeData.mergeResponses(ResponseTradeData.sortRows(ResponseTradeData.splitRows(rows), field));
				// The old adapter is cleared first, so a result that ends up empty leaves the list
				// blank.
				listView.setAdapter(null);
				if (data.getRowCount() > 0) {
					DetailViewAdapter adapter = new DetailViewAdapter(this, activity, headers, keys, data, rowBuilder, this.mode);
					listView.setAdapter(adapter);
				} else {
					showNotFound();
				}
			} else {
				this.selected = null;
				listView.setAdapter(null);
				showNotFound();
			}
		} catch (Exception e) {
			Log.e("JTradeDetail", "更新明细页面出现异常，原因是：" + e.toString(), e);
			showNotFound();
		}
	}

	@Override
	protected final void refresh() {
		// The constructor always stores 11, 12 or 13, so one of these branches always runs.
		switch (mode) {
		case 11:
			LoadingDialog.show(null, activity);
			setMode(11);
			tradeSession.queryDeals();
			break;
		case 12:
			LoadingDialog.show(null, activity);
			setMode(12);
			tradeSession.queryCancellableEntrusts();
			break;
		case 13:
			LoadingDialog.show(null, activity);
			setMode(13);
			tradeSession.queryHoldSummary();
			break;
		}
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

}

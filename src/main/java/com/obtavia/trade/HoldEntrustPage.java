/*
 * Lists holdings or entrust orders in a table and opens a detail view for a chosen row. The
 * constructor picks the header and key arrays plus recordType (5 holdings, 6 entrusts, 7
 * valid-period entrusts), then onShow builds the list and a TradeDetailView for that type. refresh
 * shows a loading dialog and sends the matching query. update takes the response, filters and
 * sorts its rows, rebuilds the adapter, and refreshes the detail view when a row was selected
 * earlier. selectedIndex and currentRecords are shared with the row listener.
 */
package com.obtavia.trade;

import android.util.Log;
import android.view.View;

import com.brilaria.cache.TradeSession;
import com.util.DialogHelper;
import com.util.LoadingDialog;
import com.view.android.xinhuadazong.R;

public final class HoldEntrustPage extends BaseTradePanel {
	
	/** 持仓表头名称列表 */
	private static String[] holdHeaders = {"持仓单号","商品名称","买/卖","建仓量","持仓数量","建仓价","持仓价","平仓价","止损价","止盈价","当日盈亏","占用保证金","建仓时间","电话交易员"};
	
	/** 持仓数据字段列表 */
	private static String[] holdKeys = {"hold_id","stock_code","entrust_bs","open_amount","hold_amount","open_price","hold_price","close_price","stop_loss","stop_profit","floating_profit","margin","entrust_time","agent_id"};
	
	/** 委托表头名称列表 */
	private static String[] entrustHeaders = {"委托单号","商品名称","买/卖","委托量","委托价","止损价","止盈价","冻结保证金","冻结手续费","委托状态","委托类型","建仓/平仓","平指定仓单","委托时间"};
	
	/** 委托数据字段列表 */
	private static String[] entrustKeys = {"entrust_no","stock_code","entrust_bs","entrust_amount","entrust_price","stop_loss","stop_profit","froze_margin","froze_fee","entrust_status","order_type","eo_flag","hold_id","entrust_time"};
	
	/** 有效委托表头名称列表 */
	private static String[] validPeriodHeaders = {"委托单号","商品名称","买/卖","委托量","委托价","止损价","止盈价","冻结保证金","冻结手续费","委托状态","委托类型","有效期限","电话交易员"};
	
	/** 有效委托数据字段列表 */
	private static String[] validPeriodKeys = {"entrust_no","stock_code","entrust_bs","entrust_amount","entrust_price","stop_loss","stop_profit","froze_margin","froze_fee","entrust_status","order_type","valid_period","agent_id"};
	
	/** 区分当前查询的记录是持仓还是委托 */
	int recordType						= 5;
	/**
	 * -1 means no row has been chosen. RecordListListener sets it, and update reads it to refresh
	 * the detail view after new data arrives.
	 */
	int selectedIndex				= -1; 								// 当前用户选择的行
	private String[] headers		= null;								// 数据显示列表的表头名称列表
	private String[] keys			= null;								// 数据显示列表的数据字段列表
	private MarketListView listView	= null;
	private TableRowBuilder rowBuilder	= null;
	TradeDetailView detailPanel		= null;
	/**
	 * The latest filtered and sorted rows, kept so the row listener can hand them to the detail
	 * view.
	 */
	ResponseTradeData currentRecords= null;
	
		/*
	 	* 出现错误提示信息的函数
	 	*/
		private void showNotFound() {
			DialogHelper.showToast(activity, "记录未找到");
		}
		
	/**
	 	* 持仓或委托面板的构造函数
	 	* @param activity	所在的交易模块主活动实例
	 	* @param agent		交易模块协议连接实例 
	 	* @param mode		面板类别：6 为委托，7 为有效委托，其余为持仓
	 	*/
	public HoldEntrustPage(JTradeActivity activity, TradeSession agent, int mode) {
		
		// 使用传入的主活动和行情提供者作为本构造函数参数
			super(activity, agent);		
		
		// 设置持仓或委托显示界面 表头名称、显示字段、记录类别
			switch (mode) {				
				
				case 6:									// 委托界面的显示
					
					headers = entrustHeaders;
					keys = entrustKeys;
					recordType = 6;
					break;
					
				case 7:									// 有效委托界面的显示
										
					headers = validPeriodHeaders;
					keys = validPeriodKeys;
					recordType = 7;
					break;
					
				// Any mode other than 6 or 7 falls back to holdings, so recordType is always 5, 6 or 7
				// after construction.
				default:								// 持仓界面的显示
											
					headers = holdHeaders;
					keys = holdKeys;
					recordType = 5;
			}
			
		// 显示面板
			onShow();										
		
	}
	
	
	
	
	/**
	 	* 面板界面的初始化函数
	 	*/
		@Override
		protected final void onShow() {						// 对 父类函数 重写
			
			super.onShow();
			
		// 面板布局
			contentView = inflater.inflate(R.layout.dealer_deal_entrust_detail, null);
			listView = (MarketListView) contentView.findViewById(R.id.trade_market_listview);
			
		// 界面中的初始化
			rowBuilder = new TableRowBuilder(activity, headers);	// 成员变量
			// The same row builder is passed to every adapter that update creates.
			listView.setHeader(rowBuilder);
			listView.initHeader();
			listView.initBody();
			listView.initFooter();
			listView.setAdjustListener(new RecordListListener(this));			// 行监听事件
			listView.setOnItemClickListener(new RecordItemClickListener(this));
			// The detail view takes recordType here, so the constructor must set recordType before calling
			// onShow.
			detailPanel = new TradeDetailView(activity, tradeSession, recordType);	// 明细界面
			contentView.findViewById(R.id.cancel_entrust).setVisibility(View.GONE);	// 隐藏撤单按钮
			
	}		
	
	
	
	
	@Override
	public final void update(Object data, int extra) {
		
		try{
			
		// Dismissed first so the loading dialog opened by refresh also closes when the data is
		// empty or processing throws.
		LoadingDialog.dismiss();
		ResponseTradeData records = (ResponseTradeData)data;
		String key = "";
		
		switch (recordType) {
			
			case 5:
				// Holdings are filtered on hold_amount against "0.000" with the "=" operator
				// before sorting.
				records = records.filter("hold_amount", "0.000", "=");								
				key = "hold_id";
				break;
			
			case 6:
				key = "entrust_no";
				break;
				
			case 7:
				// The three filters are chained, so each one applies only to the rows left by the
				// one before it.
				records = records.filter("order_type", "2", "!=").filter("entrust_status", "1", "!=").filter("eo_flag", "0", "!=");
				key = "entrust_no";
				break;
		}
		
		// The sort key is hold_id for holdings and entrust_no for both entrust modes. Every recordType
		// value the constructor sets assigns it.
		records = ResponseTradeData.mergeResponses(ResponseTradeData.sortRows(ResponseTradeData.splitRows(records), key));
		currentRecords = records;
		// Clearing the adapter first leaves the list empty when the new data has no rows.
		listView.setAdapter(null);
		
		if(records == null || records.getRowCount() == 0) {	// 若当前数据为空，则提示
			
			showNotFound();
				
		}else {													// 若当前数据存在，则显示
		
			EntrustListAdapter listAdapter = new EntrustListAdapter(activity, headers, keys, records, rowBuilder, recordType);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		
			// The saved index is checked against the new row count because rows can vanish between
			// refreshes. For example, with 3 rows left, a saved index of 4 is skipped.
			if(selectedIndex != -1 && selectedIndex < records.getRowCount()) {	
				
				detailPanel.update(records != null ? records.clone() : null, selectedIndex);
				
			}
			
		}
		
		} catch(Exception e){
					
		// Any failure in the cast, filtering, sorting or adapter building is logged and reported
		// as not found instead of propagating.
		Log.e("JTradeHold", "更新持仓或委托时出现异常，原因是：" + e.toString(), e);
		showNotFound();			// 弹出 数据不存在 提示
				
		}
		
	}

	@Override
	protected final void refresh() {								// 显示进度框并请求持仓或委托数据
		
		LoadingDialog.show(null, activity);
		// Each branch sets the shared mode to match recordType before querying. Types 6 and 7 send
		// the same entrust query and differ only in how update filters the result.
		switch(recordType) {
		
			case 6:
				setMode(6);
				tradeSession.queryEntrusts();
				break;
			
			case 7:
				setMode(7);
				tradeSession.queryEntrusts();
				break;
				
			default:
				setMode(5);
				tradeSession.queryHoldList();		
		}
		
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

}

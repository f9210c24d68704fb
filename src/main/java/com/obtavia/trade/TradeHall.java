/*
 * Builds the trade hall screen: the product name, previous and next buttons, four action buttons,
 * and a quote grid sized to the space left. It creates the open, close, hold and entrust panels
 * that update routes to. It also creates a gesture detector that receives touches from both the
 * content view and the grid. update dispatches by code: 501 and 505 go to the entrust and hold
 * pages, and any other code treats the object as a StockInfo that refreshes the name, grid and
 * both order panels.
 */
package com.obtavia.trade;

import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.LoadingDialog;
import com.view.android.xinhuadazong.R;

public final class TradeHall extends BaseTradePanel {

	private TextView productNameView = null;

	/**
	 * Both panels receive each StockInfo from update and are also returned by getOpenPanel and
	 * getClosePanel.
	 */
	OpenTradePanel openPanel = null;
	TradeClosePanel closePanel = null;

	BaseTradePanel holdPanel = null;
	BaseTradePanel entrustPanel = null;

	/**
	 * Created in onShow and read by both touch listeners, which forward their events to it.
	 */
	GestureDetector gestureDetector = null;
	private QuoteGridAdapter gridAdapter = null;

	/**
	 * 手势监听
	 */
	private final GestureDetector.OnGestureListener gestureListener = new HallGestureListener(this);

	/**
	 * 返回监听
	 */
	View.OnClickListener titleClickListener = new TradeHallTitleClickListener(this);

	public TradeHall(JTradeActivity activity, TradeSession session) {
		super(activity, session);
		// onShow runs from the constructor, so every view, panel and the detector exist once the
		// hall is constructed.
		onShow();
	}

	/**
	 * 显示窗口
	 */
	@Override
	protected final void onShow() {
		// 加载布局
		contentView = inflater.inflate(R.layout.dealer_trade_hall, null);

		// 产品名称
		productNameView = (TextView) contentView
				.findViewById(R.id.trade_hall_product_name);
		// 前一个按钮
		ImageButton previousProductButton = (ImageButton) contentView
				.findViewById(R.id.trade_hall_previous_product);
		// 下一个按钮
		ImageButton nextProductButton = (ImageButton) contentView
				.findViewById(R.id.trade_hall_next_product);

		// 我要开仓
		Button openingButton = (Button) contentView
				.findViewById(R.id.trade_hall_opening);
		// 我要平仓
		Button closeoutButton = (Button) contentView
				.findViewById(R.id.trade_hall_closeout);
		// 我的持仓
		Button holdEntrustButton = (Button) contentView
				.findViewById(R.id.trade_hall_opening_detail);
		// 我的委托
		Button undealEntrustButton = (Button) contentView
				.findViewById(R.id.trade_hall_trust_deed);

		// A single listener instance receives clicks from all six buttons.
		TradeHallClickListener hallClickListener;
		hallClickListener = new TradeHallClickListener(this);
		openingButton.setOnClickListener(hallClickListener);
		closeoutButton.setOnClickListener(hallClickListener);
		holdEntrustButton.setOnClickListener(hallClickListener);
		undealEntrustButton.setOnClickListener(hallClickListener);
		previousProductButton.setOnClickListener(hallClickListener);
		nextProductButton.setOnClickListener(hallClickListener);

		openPanel = new OpenTradePanel(activity, tradeSession);
		closePanel = new TradeClosePanel(activity, tradeSession);
		// The hold and entrust pages are both HoldEntrustPage, told apart by 5 or 7. update
		// routes 505 to holdPanel, and routes 501 to entrustPanel only when the mode is 7.
		holdPanel = new HoldEntrustPage(activity, tradeSession, 5);
		entrustPanel = new HoldEntrustPage(activity, tradeSession, 7);

		// The detector is built before the touch listeners that read it are attached.
		gestureDetector = new GestureDetector(gestureListener);
		contentView.setOnTouchListener(new HallTouchListener(this));

		GridView gridView = (GridView) contentView.findViewById(R.id.gridview);

		// 给表格布局设定高度
		View titleView = contentView
				.findViewById(R.id.dealer_trade_hall_title_layout);
		View bottomView = contentView
				.findViewById(R.id.dealer_trade_hall_bottom_btns);
		// measureToParams is called on both bars before their measured heights are read below.
		measureToParams(titleView);
		measureToParams(bottomView);
		// 80dp converted to pixels; e.g. a density of 2.0 gives 160.
		int dp = (int) (80.0F * (this.activity.getResources()
				.getDisplayMetrics().density));
		// Grid height is the content height minus the title bar, the bottom bar and 80dp; e.g.
		// 1200 - 100 - 120 - 160 = 820 px.
		int height = this.activity.getContentHeight();
		height -= titleView.getMeasuredHeight();
		height -= bottomView.getMeasuredHeight();
		height -= dp;

		gridAdapter = new QuoteGridAdapter(this, height);
		gridView.setAdapter(gridAdapter);
		gridView.setOnTouchListener(new GridTouchListener(this));
	}

	/* 接收页面跳转事件 */
	@Override
	public final void update(Object object, int code) {
		// A null object is ignored for every code.
		if (object != null) {
			try {
				switch (code) {
				case 501:
					// 501 is handled only while the mode is 7; otherwise it is dropped.
					if (7 == getMode()) {
						entrustPanel.update(object, 0);
					}
					break;
				case 505:
					holdPanel.update(object, 0);
					break;
				default:
					// Any code other than 501 and 505 assumes a StockInfo; another type throws
					// ClassCastException, which is caught below.
					StockInfo stockInfo = (StockInfo) object;
					productNameView.setText(stockInfo.stockName);
					gridAdapter.setQuote(stockInfo);

					openPanel.update(stockInfo, 0);
					// closePanel is updated with code 3, while openPanel gets 0.
					closePanel.update(stockInfo, 3);

					String sName = stockInfo.stockName;
					// A null or blank name shows loading, sets mode 20400 and requests trade data
					// again, after the views were already set from this stock.
					if (sName == null || "".equals(sName.trim())) {
						LoadingDialog.show(null, activity);
						setMode(20400);
						tradeSession.requestTradeData(null);
					}
				}
			} catch (Exception e) {
				// The exception is only printed, so a failure partway leaves the views partly
				// updated.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void refresh() {
		// refresh only sets mode 22; no request is sent here.
		setMode(22);
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	public final BaseOrderPanel getOpenPanel() {
		return this.openPanel;
	}

	public final BaseOrderPanel getClosePanel() {
		return this.closePanel;
	}

	public final BaseTradePanel getHoldPanel() {
		return holdPanel;
	}

	public final BaseTradePanel getEntrustPanel() {
		return entrustPanel;
	}

}

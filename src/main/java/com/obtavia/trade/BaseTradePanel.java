/*
 * Abstract base for one trade category page: subclasses supply getContentView, while the base
 * holds the activity, a layout inflater obtained from it, and the shared TradeSession. run just
 * calls refresh, so a panel can be posted to a handler to reload itself; onShow and refresh are
 * empty hooks for subclasses. Static helpers hide the soft keyboard, pre-measure a view and color
 * value cells. A process-wide mode number is read and written under the class lock.
 */
package com.obtavia.trade;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brilaria.cache.TradeSession;
import com.util.DataUtils;

/**
 * 交易功能模块基类，一个类别页
 */
public abstract class BaseTradePanel implements DataUpdateListener, Runnable {

	/**
	 * Shared by every panel and listener and -1 until setMode is first called; for example, it is
	 * set to 999 before logout and to 10 before a keep-alive.
	 */
	private static int mode = -1;
	//布局加载器
	protected LayoutInflater inflater = null;
	protected JTradeActivity activity = null;
	//交易会话
	protected TradeSession tradeSession = null;
	//内容视图
	protected View contentView = null;
	protected PageListener callback = null;

	protected BaseTradePanel(JTradeActivity activity, TradeSession tradeSession) {
		this.activity = activity;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tradeSession = tradeSession;
	}

	public static void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static final void measureToParams(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// With a parent spec of 0 (UNSPECIFIED), a non-negative width becomes EXACTLY that width,
		// while MATCH_PARENT and WRAP_CONTENT both leave the width UNSPECIFIED.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is enforced; zero, MATCH_PARENT or WRAP_CONTENT let the
		// view report its natural height through getMeasuredHeight.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	protected void onShow() {
	    //do nothing
	}

	public final void setCallback(PageListener callback) {
	    this.callback = callback;
	}

	/**
	 * Only the five listed fields are colored: buy markers or positive numbers turn red, and sell
	 * markers or negative numbers turn green, so a value of exactly 0 keeps its current color.
	 */
	public static void colorByValue(String name, String value, TextView tv) {
		if("entrust_bs".equals(name) || "floating_profit".equals(name) || "booking_income".equals(name) || "today_balance".equals(name) || "close_profitloss".equals(name)) {
			double dvalue = DataUtils.parseDoubleSafe(value);
			if("买入".equals(value) || "B".equalsIgnoreCase(value) || dvalue > 0) {
				tv.setTextColor(Color.RED);
			} else if("卖出".equals(value) || "S".equalsIgnoreCase(value) || dvalue < 0) {
				tv.setTextColor(0xFF00CD00);
			}
		}
	}

	protected void refresh() {
	    //do nothing
	}

	@Override
	public void run() {
		refresh();
	}

	public static final synchronized void setMode(int mode) {
		BaseTradePanel.mode = mode;
	}

	public static final synchronized int getMode() {
		return mode;
	}

	public abstract View getContentView();
}

/*
 * Feeds a four-cell grid with one quote. Each cell pairs a fixed label, read from string resources
 * in the constructor, with the matching price from the current StockInfo. setQuote swaps in a new
 * quote and asks the grid to redraw, and getView formats the price with the quote's decimalDigits
 * and colours the cell by its position.
 */
package com.obtavia.trade;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

final class QuoteGridAdapter extends BaseAdapter {
	private final String[] labels;
	private final int downColor = 0xff999999;
	private final int upColor = 0xffffcc99;
	/**
	 * Starts as a placeholder whose four prices are "-", so the grid can draw before the first
	 * setQuote.
	 */
	private StockInfo quote = null;

	private int rowHeight = 0; // 行高

	private TradeHall tradeHall;

	public QuoteGridAdapter(TradeHall tradeHall, int rowHeight) {

		this.tradeHall = tradeHall;
		this.rowHeight = rowHeight;
		this.quote = new StockInfo();
		this.quote.sellPrice = "-";
		this.quote.buyPrice = "-";
		this.quote.upPrice = "-";
		this.quote.downPrice = "-";
		labels = new String[4];
		labels[0] = tradeHall.activity
				.getString(com.view.android.xinhuadazong.R.string.trade_hall_sell_price);
		labels[1] = tradeHall.activity
				.getString(com.view.android.xinhuadazong.R.string.trade_hall_buy_price);
		labels[2] = tradeHall.activity
				.getString(com.view.android.xinhuadazong.R.string.trade_hall_highest_price);
		labels[3] = tradeHall.activity
				.getString(com.view.android.xinhuadazong.R.string.trade_hall_lowest_price);
	}

	/**
	 * Replaces the whole quote object instead of copying fields, so every later getView reads the
	 * new one.
	 */
	public final synchronized void setQuote(final StockInfo quote) {
		this.quote = quote;
		this.notifyDataSetChanged(); // 表格 数据 更新
	}

	public final int getCount() {
		return labels.length;
	}

	public final Object getItem(int position) {
		return labels[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		View result = null;
		// Reuses a recycled cell when one is given. A fresh cell is inflated with no parent, which
		// is why its layout params are set below.
		if(view == null ){
			result = tradeHall.inflater.inflate(
					com.view.android.xinhuadazong.R.layout.dealer_trade_hall_content,
					null);
		}else{
			result = view ; 
		}
		
		// A zero height means fill the parent. The field keeps FILL_PARENT afterwards, so later
		// calls skip this branch.
		if (rowHeight == 0) {
			rowHeight = ViewGroup.LayoutParams.FILL_PARENT;
		}
		
		// Otherwise each cell gets half the row height, e.g. rowHeight 80 gives cells 40 pixels
		// high.
		result.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (rowHeight == ViewGroup.LayoutParams.FILL_PARENT ? ViewGroup.LayoutParams.FILL_PARENT : rowHeight/2))); // 控制 高度

		TextView valueView = (TextView) result
				.findViewById(com.view.android.xinhuadazong.R.id.test_value);
		TextView titleView = (TextView) result
				.findViewById(com.view.android.xinhuadazong.R.id.test_title);
		titleView.setText(labels[position]);
		// Positions 0 and 1 get white text on upColor, 2 gets red on downColor, and 3 gets a fixed
		// ARGB colour on downColor. Any other position leaves the value text as inflated.
		switch (position) {
		case 0:
			valueView.setText(DataUtils.formatNumberString(quote.sellPrice,
					quote.decimalDigits));
			valueView.setTextColor(Color.WHITE);
			result.setBackgroundColor(upColor);
			break;
		case 1:
			valueView.setText(DataUtils.formatNumberString(quote.buyPrice,
					quote.decimalDigits));
			valueView.setTextColor(Color.WHITE);
			result.setBackgroundColor(upColor);
			break;
		case 2:
			valueView.setText(DataUtils.formatNumberString(quote.upPrice,
					quote.decimalDigits));
			valueView.setTextColor(Color.RED);
			result.setBackgroundColor(downColor);
			break;
		case 3:
			valueView.setText(DataUtils.formatNumberString(quote.downPrice,
					quote.decimalDigits));
			valueView.setTextColor(0xff00cd00);
			result.setBackgroundColor(downColor);
			break;
		}
		return result;
	}
}

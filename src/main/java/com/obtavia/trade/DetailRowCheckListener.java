/*
 * Row tap handler for a DetailView that branches on detailView.mode. In mode 12 a row toggles a
 * check mark in its first cell's text, mirrored in selected[row]. In mode 13 a tap-up opens the
 * close panel for that row with close type 1, and in mode 11 it opens the trade detail view for
 * the row. Both handlers catch any exception and only log it.
 */
package com.obtavia.trade;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;

/**
 * 表示 行被点击时的动作处理
 */
final class DetailRowCheckListener implements OrderAdjustListener {

	final DetailView detailView;

	DetailRowCheckListener(DetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onAdjustUp(View v, int row) {
		try {
			if(detailView.mode == 12) {//切换行首列的勾选标记
				// Assumes the row's first child is a ViewGroup whose first child is the TextView;
				// any other layout throws ClassCastException, which the catch below logs.
				ViewGroup rowView = (ViewGroup)v;
				ViewGroup firstCell = (ViewGroup)rowView.getChildAt(0);
				TextView markView = (TextView)(firstCell.getChildAt(0));
				String value = markView.getText().toString();
				// On tap-up the checked state is read from the cell text. If CHECK_MARK is
				// present, the mark is stripped and selected[row] is set to 0.
				if(!value.contains(DetailView.CHECK_MARK)) {
					markView.setText(Html.fromHtml("<b><font color=\"#FF0000\">√</font></b> " + markView.getText()));
					detailView.selected[row] = 1;
				} else {
					value = value.replace(DetailView.CHECK_MARK, "").trim();
					markView.setText(value);
					detailView.selected[row] = 0;
				}
			} else if(detailView.mode == 13 && detailView.data != null) {//持仓合计的平仓
				String title = detailView.activity.getString(R.string.trade_hold_summary_title);
				String mpTitle = detailView.activity.getString(R.string.trade_mp_close_title);
				BaseTradePanel closePanel = detailView.activity.getTradeHall().getClosePanel();
				detailView.activity.showViewWithListener(closePanel.getContentView(), mpTitle, new HoldSummaryListener(this, title));
				// The dialog is shown before update fills the close panel, which receives only
				// this one row.
				closePanel.update(detailView.data.getRow(row), 1);
			} else if(detailView.mode == 11 && detailView.data != null) { //显示成交明细
				String dealTitle = detailView.activity.getString(R.string.trade_deal_title);
				String dealDetailTitle = detailView.activity.getString(R.string.trade_deal_detail_title);
				detailView.activity.showViewWithListener(detailView.tradeDetail.getContentView(), dealDetailTitle, new DealDetailListener(this, dealTitle));
				// The trade detail view receives the whole data set plus the row index, not a
				// single extracted row.
				detailView.tradeDetail.update(detailView.data, row);
			}
		} catch(Exception e) {
			// Row numbers in the log are 1-based; the prefix 2 marks the tap-up path and 1 the
			// tap-down path.
			Log.e("JTradeDetail", "2获取第" + (row + 1) + "行首列文本出错，原因是：" + e.toString(), e);
		}
	}

	@Override
	public final void onAdjustDown(View v, int row) {
		try {
			if(detailView.mode == 12) {
				ViewGroup rowView = (ViewGroup)v;
				ViewGroup firstCell = (ViewGroup)rowView.getChildAt(0);
				TextView markView = (TextView)(firstCell.getChildAt(0));
				// Tap-down decides from selected rather than the text, so the array and the
				// displayed mark have to change together.
				if(detailView.selected[row] == 1) {
					String value = markView.getText().toString();
					markView.setText(value.replace(DetailView.CHECK_MARK, "").trim());
					detailView.selected[row] = 0;
				} else {
					markView.setText(Html.fromHtml("<b><font color=\"#FF0000\">√</font></b> " + markView.getText()));
					detailView.selected[row] = 1;
				}
			}
		} catch(Exception e) {
			Log.e("JTradeDetail", "1获取第" + (row + 1) + "行首列文本出错，原因是：" + e.toString(), e);
		}
	}
}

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

	final DetailView dp1;

	DetailRowCheckListener(DetailView dp1) {
		this.dp1 = dp1;
	}

	@Override
	public final void onAdjustUp(View v, int row) {
		try {
			if(dp1.mode == 12) {//切换行首列的勾选标记
				// The tapped row is expected to hold a group whose first child's first child is
				// the TextView with the mark.
				ViewGroup vg1 = (ViewGroup)v;
				ViewGroup vg2 = (ViewGroup)vg1.getChildAt(0);
				TextView tv = (TextView)(vg2.getChildAt(0));
				String value = tv.getText().toString();
				// On tap-up the checked state is read from the cell text. If CHECK_PREFIX is
				// present, the mark is stripped and checkedStates[row] is set to 0.
				if(!value.contains(DetailView.CHECK_MARK)) {
					tv.setText(Html.fromHtml("<b><font color=\"#FF0000\">√</font></b> " + tv.getText()));
					dp1.selected[row] = 1;
				} else {
					value = value.replace(DetailView.CHECK_MARK, "").trim();
					tv.setText(value);
					dp1.selected[row] = 0;
				}
			} else if(dp1.mode == 13 && dp1.data != null) {//持仓合计的平仓
				String title = dp1.activity.getString(R.string.trade_hold_summary_title);
				String mpTitle = dp1.activity.getString(R.string.trade_mp_close_title);
				BaseTradePanel holdPanel = dp1.activity.getTradeHall().getClosePanel();
				dp1.activity.showViewWithListener(holdPanel.getContentView(), mpTitle, new HoldSummaryListener(this, title));
				holdPanel.update(dp1.data.getRow(row), 1);
			} else if(dp1.mode == 11 && dp1.data != null) { //显示成交明细
				String dealTitle = dp1.activity.getString(R.string.trade_deal_title);
				String dealDetailTitle = dp1.activity.getString(R.string.trade_deal_detail_title);
				dp1.activity.showViewWithListener(dp1.tradeDetail.getContentView(), dealDetailTitle, new DealDetailListener(this, dealTitle));
				dp1.tradeDetail.update(dp1.data, row);
			}
		} catch(Exception e) {
			Log.e("JTradeDetail", "2获取第" + (row + 1) + "行首列文本出错，原因是：" + e.toString(), e);
		}
	}

	@Override
	public final void onAdjustDown(View v, int row) {
		try {
			if(dp1.mode == 12) {
				ViewGroup vg1 = (ViewGroup)v;
				ViewGroup vg2 = (ViewGroup)vg1.getChildAt(0);
				TextView tv = (TextView)(vg2.getChildAt(0));
				// Tap-down decides from checkedStates rather than the text, so the array and the
				// displayed mark have to change together.
				if(dp1.selected[row] == 1) {
					String value = tv.getText().toString();
					tv.setText(value.replace(DetailView.CHECK_MARK, "").trim());
					dp1.selected[row] = 0;
				} else {
					tv.setText(Html.fromHtml("<b><font color=\"#FF0000\">√</font></b> " + tv.getText()));
					dp1.selected[row] = 1;
				}
			}
		} catch(Exception e) {
			Log.e("JTradeDetail", "1获取第" + (row + 1) + "行首列文本出错，原因是：" + e.toString(), e);
		}
	}
}

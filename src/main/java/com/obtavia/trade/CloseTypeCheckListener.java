/*
 * When one of two buttons becomes checked, it shows the panel's market-price layout or its
 * appointed-price layout and hides the other.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.view.android.xinhuadazong.R;

/**
 * 平仓价格类型选择开关事件
 * 
 */
final class CloseTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

	private TradeClosePanel panel;

	CloseTypeCheckListener(TradeClosePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so only the button that became checked decides the layout.
		// Ids other than these two change nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.trade_close_market_price_btn:
				/** 显示市价布局 */
				panel.marketPriceLayout.setVisibility(View.VISIBLE);
				/** 隐藏指定价布局 */
				panel.appointPriceLayout.setVisibility(View.GONE);
				break;
			case R.id.trade_close_appoint_price_btn:
				/** 隐藏市价布局 */
				panel.marketPriceLayout.setVisibility(View.GONE);
				/** 显示指定价布局 */
				panel.appointPriceLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}

/*
 * Switches the open panel between market-price and appointed-price entry. When a price-type button
 * becomes checked, it shows that type's layouts and hides the other type's. It swaps in the
 * quantity and buy/sell direction saved for that type, then reloads the product.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.view.android.xinhuadazong.R;

/**
 * 开仓委托类型事件监听器
 * 
 */
final class OpenPriceTypeListener implements CompoundButton.OnCheckedChangeListener {

	private OpenTradePanel panel;

	OpenPriceTypeListener(OpenTradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each price type keeps its own quantity and buy/sell direction. lastMarketNum and marketBuyFlag
		// hold the market ones, lastAppointNum and appointBuyFlag the appointed-price ones. Any checked id
		// also refreshes the contract.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.trade_open_market_price_btn:
				panel.marketPriceLayout.setVisibility(View.VISIBLE);
				panel.marketPrice.setVisibility(View.VISIBLE);
				panel.appointPriceLayout.setVisibility(View.GONE);
				panel.priceLayout.setVisibility(View.GONE);
				// The box is read before setText loads the other type's value. Reversing the two
				// steps would save the loaded value instead.
				panel.lastAppointNum = panel.numberEdit.getText().toString();
				panel.numberEdit.setText(panel.lastMarketNum);
				// 记住限价的买卖方向
				panel.appointBuyFlag = panel.buyTypeBtn.isChecked();
				// Both buttons are set, so exactly one of buy and sell shows as checked.
				panel.buyTypeBtn.setChecked(panel.marketBuyFlag);
				panel.sellTypeBtn.setChecked(!panel.marketBuyFlag);
				break;
			case R.id.trade_open_appoint_price_btn:
				panel.marketPriceLayout.setVisibility(View.GONE);
				panel.marketPrice.setVisibility(View.GONE);
				panel.appointPriceLayout.setVisibility(View.VISIBLE);
				panel.priceLayout.setVisibility(View.VISIBLE);
				// The market quantity is saved before the appointed one replaces it.
				panel.lastMarketNum = panel.numberEdit.getText().toString();
				panel.numberEdit.setText(panel.lastAppointNum);
				// 记住市价的买卖方向
				panel.marketBuyFlag = panel.buyTypeBtn.isChecked();
				panel.buyTypeBtn.setChecked(panel.appointBuyFlag);
				panel.sellTypeBtn.setChecked(!panel.appointBuyFlag);
				break;
			default:
				break;
			}
			// 改变委托类型时更新合约信息
			OpenTradePanel.reloadProduct(panel, panel.productCode);
		}
	}

}

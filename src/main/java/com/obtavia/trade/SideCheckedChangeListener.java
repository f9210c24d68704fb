package com.obtavia.trade;

import android.widget.CompoundButton;

/**
 * 买入卖出之间切换
 */
final class SideCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private OpenTradePanel page;

    SideCheckedChangeListener(OpenTradePanel page) {
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //先重置止盈止损
        if(isChecked) {
            // Checked uses stopValues 0 and 1 and unchecked uses 2 and 3, the same pairs the
            // submit listeners use for slots 0 and 1.
            page.stopProfitValue.setText(OpenTradePanel.stopValues[0]);
            page.stopLossValue.setText(OpenTradePanel.stopValues[1]);
        } else {
            page.stopProfitValue.setText(OpenTradePanel.stopValues[2]);
            page.stopLossValue.setText(OpenTradePanel.stopValues[3]);
        }
        OpenTradePanel.reloadProduct(page, page.productCode);
    }
}

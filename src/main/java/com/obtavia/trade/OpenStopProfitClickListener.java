/*
 * Once checkPrice accepts the entered price, it recreates the take-profit row for the side
 * selected by buyTypeBtn. The old row's check state carries over, so toggling the button does not
 * lose whether the row was enabled.
 */
package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

/**
 * 设置止盈价
 */
final class OpenStopProfitClickListener implements View.OnClickListener {
    
    private OpenTradePanel page;
    
    OpenStopProfitClickListener(OpenTradePanel page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        // When the price is invalid, the existing row and its check state are left exactly as they
        // were.
        boolean isValid = page.checkPrice();
        if(isValid) {
            int side = page.buyTypeBtn.isChecked() ? 0 : 1;
            boolean selected = false;
            //旧的视图被选中，则作为新视图的默认值
            if(page.stopProfitOrders[side] != null) {
                selected = page.stopProfitOrders[side].checkState();
            }
            // Slot 0 takes stopValues[0] and slot 1 takes stopValues[2], the take-profit pair.
            // Panel type 0 here is 1 in the stop-loss listener.
            String stopPrice = side == 0 ? OpenTradePanel.stopValues[0] : OpenTradePanel.stopValues[2];
            StockInfo currentProduct = JTradeActivity.getSession().getItemByCode(page.productCode);
            //移除之前的页
            page.stopProfitOrders[side] = null;
            //创建一个当前行视图
            page.stopProfitOrders[side] = page.createPricePanel(page.productCode, side, 0, 0, selected, page.appointPriceEdit.getText().toString(), DataUtils.formatString(stopPrice, currentProduct == null ? 2 : currentProduct.decimalDigits), page.stopProfitValue);
        }

    }
}

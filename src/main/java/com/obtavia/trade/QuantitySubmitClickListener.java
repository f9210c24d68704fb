package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

/**
 * 设置止盈价
 */
final class QuantitySubmitClickListener implements View.OnClickListener {
    
    private OpenTradePanel page;
    
    QuantitySubmitClickListener(OpenTradePanel page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        // When checkPrice fails, the take-profit panel is left unchanged.
        boolean isValid = page.checkPrice();
        if(isValid) {
            int dealerMode = page.buyTypeBtn.isChecked() ? 0 : 1;
            boolean selected = false;
            //旧的视图被选中，则作为新视图的默认值
            if(page.closeBuyOrders[dealerMode] != null) {
                selected = page.closeBuyOrders[dealerMode].checkState();
            }
            // Slot 0 takes unsetValues[0] and slot 1 takes unsetValues[2], the take-profit pair.
            // Panel type 0 here is 1 in the stop-loss listener.
            String priceDiff = dealerMode == 0 ? OpenTradePanel.unsetValues[0] : OpenTradePanel.unsetValues[2];
            StockInfo currentProduct = JTradeActivity.getSession().getItemByCode(page.productCode);
            //移除之前的页
            page.closeBuyOrders[dealerMode] = null;
            //创建一个当前行视图
            page.closeBuyOrders[dealerMode] = page.createPricePanel(page.productCode, dealerMode, 0, 0, selected, page.appointPriceEdit.getText().toString(), DataUtils.formatString(priceDiff, currentProduct == null ? 2 : currentProduct.decimalDigits), page.stopProfitValue);
        }

    }
}

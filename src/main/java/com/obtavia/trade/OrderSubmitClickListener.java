package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

/**
 * 设置止损价
 */
final class OrderSubmitClickListener implements View.OnClickListener {
    
    private OpenTradePanel page;
    
    OrderSubmitClickListener(OpenTradePanel page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        // When checkPrice fails, the stop-loss panel is left unchanged.
        boolean isValid = page.checkPrice();
        if(isValid) {
	    	// A checked buyTypeBtn gives slot 0 and an unchecked one gives slot 1. The
	    	// closeSellOrders and unsetValues indices follow this slot.
	    	int dealerMode = page.buyTypeBtn.isChecked() ? 0 : 1;
	    	boolean selected = false;
	    	//旧的视图被选中，则作为新视图的默认值
	    	if(page.closeSellOrders[dealerMode] != null) {
	    		selected = page.closeSellOrders[dealerMode].checkState();
	    	}
	    	// Slot 0 takes unsetValues[1] and slot 1 takes unsetValues[3]. The text is formatted
	    	// to the product's decimalDigits, or to 2 without a record.
	    	String priceDiff = dealerMode == 0 ? OpenTradePanel.unsetValues[1] : OpenTradePanel.unsetValues[3];
	    	StockInfo currentProduct = JTradeActivity.getSession().getItemByCode(page.productCode);
	    	//移除之前的页
	    	page.closeSellOrders[dealerMode] = null;
	    	//创建一个当前行视图
	    	page.closeSellOrders[dealerMode] = page.createPricePanel(page.productCode, dealerMode, 1, 0, selected, page.appointPriceEdit.getText().toString(), DataUtils.formatNumberString(priceDiff, currentProduct == null ? 2 : currentProduct.decimalDigits), page.stopLossValue);
        }
    }
}

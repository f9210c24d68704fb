package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

/**
 * 设置止损价
 */
final class OpenStopLossClickListener implements View.OnClickListener {
    
    private OpenTradePanel page;
    
    OpenStopLossClickListener(OpenTradePanel page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        // When checkPrice fails, the stop-loss panel is left unchanged.
        boolean isValid = page.checkPrice();
        if(isValid) {
	    	// A checked buyTypeBtn gives slot 0 and an unchecked one gives slot 1. The
	    	// stopLossOrders and stopValues indices follow this slot.
	    	int side = page.buyTypeBtn.isChecked() ? 0 : 1;
	    	boolean selected = false;
	    	//旧的视图被选中，则作为新视图的默认值
	    	if(page.stopLossOrders[side] != null) {
	    		selected = page.stopLossOrders[side].checkState();
	    	}
	    	// Slot 0 takes stopValues[1] and slot 1 takes stopValues[3]. The text is formatted
	    	// to the product's decimalDigits, or to 2 without a record.
	    	String stopPrice = side == 0 ? OpenTradePanel.stopValues[1] : OpenTradePanel.stopValues[3];
	    	StockInfo currentProduct = JTradeActivity.getSession().getItemByCode(page.productCode);
	    	//移除之前的页
	    	page.stopLossOrders[side] = null;
	    	//创建一个当前行视图
	    	page.stopLossOrders[side] = page.createPricePanel(page.productCode, side, 1, 0, selected, page.appointPriceEdit.getText().toString(), DataUtils.formatNumberString(stopPrice, currentProduct == null ? 2 : currentProduct.decimalDigits), page.stopLossValue);
        }
    }
}

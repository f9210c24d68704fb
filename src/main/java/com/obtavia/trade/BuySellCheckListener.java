/*
 * Reacts to the buy/sell toggle on a TradeClosePanel by reading and writing the panel's fields
 * directly, so the panel owns all the state. When closeMode is 0, it resets the quantity limits
 * from the hold amount on the chosen side, reloads the stock, and then fills the quantity field
 * with the maximum or blanks it.
 */
package com.obtavia.trade;

import android.widget.CompoundButton;

import com.util.DataUtils;

/** 买入\卖出 checked事件监听器 */
final class BuySellCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	private TradeClosePanel panel;
	/** 买入\卖出 checked 事件监听器  */
	BuySellCheckListener(TradeClosePanel panel)
	{
		this.panel = panel;
	}
		
	@Override
	public final void onCheckedChanged(CompoundButton  buttonView, boolean isChecked)
	{
		// isChecked selects the buy hold amount, otherwise the sell one. For example,
		// buyHoldAmount "5" gives maxQuantity 5 and defaultQuantity 1, while a hold amount of 0
		// gives 0 and 0.
		if (panel.closeMode == 0)
		{
			panel.maxQuantity = isChecked ? DataUtils.parseIntSafe(panel.buyHoldAmount) : 
										DataUtils.parseIntSafe(panel.sellHoldAmount);
			panel.defaultQuantity = panel.maxQuantity > 0 ? 1 : 0;	
		}
        // The stock is reloaded in every close mode, but only after the limits have been reset.
        // The quantity field below is touched only in mode 0.
        panel.loadStock(panel.stockCode);
		if (panel.closeMode == 0)
       {
	        if (panel.maxQuantity > 0)
	        {
	            // The field is filled with the maximum, so adding is disabled and only decreasing
	            // stays available.
	            panel.addNumberButton.setEnabled(false);
	            panel.delNumberButton.setEnabled(true);
	            panel.numberEdit.setEnabled(true);
	            
	            panel.numberEdit.setText(String.valueOf(panel.maxQuantity));
	        }
	        else
	        {
	            panel.numberEdit.setText("");	
	        }
        }  
	}
}

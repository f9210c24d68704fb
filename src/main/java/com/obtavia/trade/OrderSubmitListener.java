/*
 * Handles the order panel's submit button. It reads the lot count, the confirm check box and
 * whether buy is selected. It then hands them, with the product code and true as the last
 * argument, to the panel's entrust confirmation.
 */
package com.obtavia.trade;

import android.view.View;

/**
 * 交易提交按钮的事件类
 */
final class OrderSubmitListener implements View.OnClickListener {

	private OpenTradePanel parent;
	
	
	
	OrderSubmitListener(OpenTradePanel panel) {
		
		parent = panel;
		
	}
	
	
	
	/**
	 * 买入卖出提交按钮点击事件的方法
	 * @param view	显示单击动作的按钮
	 */
	@Override
	public final void onClick(View view) {
		
		String specifyPrice = parent.marketPriceBtn.isChecked() 				// 当前设定按市价成交
								? parent.marketPrice.getText().toString().trim()
								: parent.appointPriceEdit.getText().toString().trim();
								
		String lotsNumber = parent.numberEdit.getText().toString();
		// The reverse quantity is always "0" from this button.
		String reverseQuantity =  "0";
				
		boolean isConfirmed = parent.confirmCheck.isChecked();
		
		// 发送数据
		parent.showEntrustConfirm(parent.productCode, lotsNumber, reverseQuantity, isConfirmed, parent.buyTypeBtn.isChecked(), true);
		
	}
	
}

/*
 * Opens a single-choice dialog of the session's product names with the current one preselected,
 * and passes the code array to ProductChoiceListener for the pick. With no codes or no names it
 * shows a toast instead.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.view.View;

import com.util.DialogHelper;
import com.view.android.xinhuadazong.R;

/**
 * 商品切换事件
 */
final class ProductChoiceClickListener implements View.OnClickListener {

	final JTradeActivity activity;

	ProductChoiceClickListener(JTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String[] productCodes = JTradeActivity.getSession().getCodes();
		String[] productNames = JTradeActivity.getSession().getNames();
		if(productCodes != null && productCodes.length > 0 && productNames != null && productNames.length > 0) {
			String name = JTradeActivity.getSession().getCurrent().stockName;
			// Names are compared ignoring case, and when none matches, index 0 stays preselected.
			int index = 0;
			for(int i = 0; i < productNames.length; i++) {
				if(productNames[i].equalsIgnoreCase(name)) {
					index = i;
					break;
				}
			}
			// The choice listener and the cancel listener are both built around this listener, and
			// only the cancel button is added.
			new AlertDialog.Builder(activity).setTitle("请选择商品").setSingleChoiceItems(productNames, index, new ProductChoiceListener(this, productCodes)).setNegativeButton(R.string.cancel, new ProductCancelListener(this)).show();
		} else {
			DialogHelper.showToast(activity, "没有商品！");
		}
	}
}

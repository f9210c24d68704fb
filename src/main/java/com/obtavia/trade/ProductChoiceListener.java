/*
 * Handles a pick in the product list: closes the dialog, shows loading, sets mode 9, requests
 * trade data for the chosen product, and stores its index on the session.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

final class ProductChoiceListener implements DialogInterface.OnClickListener {

	private ProductChoiceClickListener listener;
	private final String[] products;

	ProductChoiceListener(ProductChoiceClickListener listener, String[] products) {
		this.listener = listener;
		this.products = products;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
		LoadingDialog.show(null, listener.activity);
		
		BaseTradePanel.setMode(9);
		// which indexes products directly, so the list shown must come from this same array.
		listener.activity.tradeManager.requestTradeData(products[which]);
		JTradeActivity.getSession().setIndex(which);
	}
}

/*
 * Dialog button handler, built from a ProductChoiceClickListener, that only cancels the dialog.
 */
package com.obtavia.trade;

import android.content.DialogInterface;

final class ProductCancelListener implements DialogInterface.OnClickListener {

	private ProductChoiceClickListener listener;

	ProductCancelListener(ProductChoiceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Dialog button handler: closes the dialog first, then calls the owning JMarketView's
 * returnToLogin.
 */
package com.view.market;

import android.content.DialogInterface;

final class ReturnToLoginListener implements DialogInterface.OnClickListener {
	private final JMarketView owner;

	ReturnToLoginListener(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.returnToLogin();
	}
}

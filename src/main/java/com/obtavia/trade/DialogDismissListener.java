/*
 * Click handler for a dealer menu dialog button that only dismisses the dialog passed in at
 * construction.
 */
package com.obtavia.trade;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	private DealerMenuPanel panel;
	private final Dialog dialog;

	DialogDismissListener(DealerMenuPanel panel, Dialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}

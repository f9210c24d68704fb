package com.obtavia.trade;

import android.view.View;

/**
 * The back ("拒绝") button of JDialog: refuses the notice and returns to the market view.
 */
final class DialogBackListener implements View.OnClickListener {

	private JDialog parent;

	DialogBackListener(JDialog dialog) {
		parent = dialog;
	}

	@Override
	public final void onClick(View view) {
		JDialog.refuse(parent);
	}
}

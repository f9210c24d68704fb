package com.view.market;

import android.content.DialogInterface;

/** A board picked in the board menu; the position is the board index. */
final class BlockMenuListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;

	BlockMenuListener(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.onMenuSelected(which + 3);
		this.owner.scheduleRedraw();
	}
}

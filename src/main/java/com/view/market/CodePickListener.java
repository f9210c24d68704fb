/*
 * The picked item index selects that search hit in the quote session, and the market screen then
 * switches to the quote pages.
 */
package com.view.market;

import android.content.DialogInterface;

/** One of several code search hits picked. */
final class CodePickListener implements DialogInterface.OnClickListener {
	private final JMarketView owner;

	CodePickListener(JMarketView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.quoteSession.selectCode(which);
		this.owner.showQuotePage();
	}
}

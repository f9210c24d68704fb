/*
 * Dialog button handler: closes the current dialog, then has the owning JViewQuote open its token
 * dialog with the context and button text kept since construction.
 */
package com.view.market;

import android.content.Context;
import android.content.DialogInterface;

/** After the token guide: the token entry dialog. */
final class TokenApplyListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;
	private final Context context;
	private final String buttonText;

	TokenApplyListener(JViewQuote owner, Context context, String buttonText) {
		this.owner = owner;
		this.context = context;
		this.buttonText = buttonText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.showTokenDialog(this.context, this.buttonText);
	}
}

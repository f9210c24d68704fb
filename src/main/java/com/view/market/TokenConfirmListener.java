/*
 * Reads the token field from the dialog's view, stores it in the shared quote settings and saves
 * it, then tells the user whether it equals TradeSettings.tradeToken and redraws the owner.
 */
package com.view.market;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.util.TradeSettings;
import com.view.ActivityRelay;
import com.view.android.xinhuadazong.R;

/** Saves the trade token typed in the token dialog. */
final class TokenConfirmListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;
	private final View view;

	TokenConfirmListener(JViewQuote owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String token = ((EditText) this.view.findViewById(R.id.token_edit)).getText().toString().trim();
		// Blank input returns before anything is stored or dismiss is called.
		if (token.equals("")) {
			ActivityRelay.setText("请输入您的令牌号");
			return;
		}
		TradeSettings.quoteApp.tokenStore.token = token;
		TradeSettings.quoteApp.tokenStore.save();
		dialog.dismiss();
		// The token is saved even when it differs; only the message changes.
		if (token.equals(TradeSettings.tradeToken)) {
			ActivityRelay.setText("交易令牌设置成功！");
		} else {
			ActivityRelay.setText("交易令牌不一致,请设置交易令牌！");
		}
		this.owner.scheduleRedraw();
	}
}

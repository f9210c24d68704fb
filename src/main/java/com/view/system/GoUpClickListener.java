/*
 * On a tap, reads the owner's address and starts an ACTION_VIEW intent for it.
 */
package com.view.system;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 升级: opens the upgrade address in the browser.
 */
final class GoUpClickListener implements View.OnClickListener {
	private JQuoteGoUp owner;

	GoUpClickListener(JQuoteGoUp owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		String address = owner.address;
		if (!address.startsWith("http://") && !address.startsWith("https://")) {
			address = "http://" + address;
		}
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}

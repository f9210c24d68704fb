package com.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 升级 on the upgrade notice: opens the upgrade address, the last line of the notice.
 */
final class UpdateListener implements DialogInterface.OnClickListener {
	private JMain owner;

	UpdateListener(JMain main) {
		owner = main;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CancelClickListener.restoreForm(owner);
		String address = owner.text.substring(owner.text.lastIndexOf('\n') + 1).trim();
		if (!address.startsWith("http://") && !address.startsWith("https://")) {
			address = "http://" + address;
		}
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}

/*
 * Closes the shared loading dialog whenever the dialog it listens to is cancelled.
 */
package com.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		LoadingDialog.dismiss();
	}
}

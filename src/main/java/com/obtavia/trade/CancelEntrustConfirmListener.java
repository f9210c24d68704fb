package com.obtavia.trade;

import android.content.DialogInterface;

import com.util.LoadingDialog;

import java.util.ArrayList;

/**
 * Confirms the multi-cancel of the cancellable entrusts: one cancel request (302) is sent for
 * each selected entrust number.
 */
final class CancelEntrustConfirmListener implements DialogInterface.OnClickListener {

	private DetailView detailView;
	private final int count;
	private final ArrayList orderNos;

	CancelEntrustConfirmListener(DetailView detailView, int count, ArrayList orderNos) {
		this.detailView = detailView;
		this.count = count;
		this.orderNos = orderNos;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		LoadingDialog.show(null, detailView.activity);
		for (int i = 0; i < count; i++) {
			detailView.tradeSession.cancelEntrust(String.valueOf(orderNos.get(i)).trim());
		}
	}
}

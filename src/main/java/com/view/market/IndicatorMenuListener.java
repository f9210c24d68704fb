package com.view.market;

import android.content.DialogInterface;

import com.garsanex.core.ColumnCatalog;

/** An indicator picked in the indicator menu is drawn in the chart's lower panel. */
final class IndicatorMenuListener implements DialogInterface.OnClickListener {
	private final JViewQuote owner;

	IndicatorMenuListener(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (ChartQuoteView.allIndicatorIds != null && which < ChartQuoteView.allIndicatorIds.length) {
			ColumnCatalog.currentSubIndicator = ChartQuoteView.allIndicatorIds[which];
		}
		this.owner.scheduleRedraw();
	}
}

package com.view.market;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a column of the column setup moves it one place up. */
final class ColumnMoveListener implements AdapterView.OnItemLongClickListener {
	private final JQuoteTaxisTitleSetUp owner;

	ColumnMoveListener(JQuoteTaxisTitleSetUp owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.moveUp(position);
		return true;
	}
}

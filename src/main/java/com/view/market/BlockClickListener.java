/*
 * The code array is chosen by the static JViewQuote.blockIndex at tap time, so the names shown and
 * the chosen codes must share positions.
 */
package com.view.market;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/** A product in the block list: its code letters are put in the code field. */
final class BlockClickListener implements AdapterView.OnItemClickListener {
	private final JViewQuote owner;

	BlockClickListener(JViewQuote owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] codes;
		// Index 2, 3 and 4 choose dlCodes, zzCodes and zjCodes; any other value falls back to
		// shCodes.
		switch (JViewQuote.blockIndex) {
		case 2:
			codes = this.owner.dlCodes;
			break;
		case 3:
			codes = this.owner.zzCodes;
			break;
		case 4:
			codes = this.owner.zjCodes;
			break;
		default:
			codes = this.owner.shCodes;
			break;
		}
		// A missing array or a position past its end leaves the field unchanged.
		if (codes != null && position < codes.length) {
			EditText edit = this.owner.codeEdit;
			edit.setText(codes[position]);
			edit.setSelection(edit.getText().length());
		}
	}
}

/*
 * Each click reads the owner's code field once. Block and pad switches return early, while the
 * delete, cancel and typing cases fall through to the last step, which places the cursor.
 */
package com.view.market;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.view.android.xinhuadazong.R;

/**
 * The code keypad: digits and letters are typed into the code field, the exchange buttons show
 * that exchange's products in the block list, and the pad buttons switch digits and letters.
 */
final class ClickListener implements View.OnClickListener {
	private final JViewQuote owner;

	ClickListener(JViewQuote owner) {
		this.owner = owner;
	}

	/**
	 * Sets the shared static block index first, then replaces the owner's adapter and binds it,
	 * which rebuilds every item view of the horizontal list.
	 */
	private void showBlock(int index, String[] names) {
		JViewQuote.blockIndex = index;
		this.owner.blockAdapter = new BlockAdapter(this.owner, this.owner.context, names);
		this.owner.blockList.bindAdapter(this.owner.blockAdapter);
	}

	@Override
	public void onClick(View v) {
		EditText edit = this.owner.codeEdit;
		String text = edit.getText().toString();
		switch (v.getId()) {
		case R.id.Btnsh:
			showBlock(1, this.owner.shanghaiNames);
			return;
		case R.id.Btndl:
			showBlock(2, this.owner.dalianNames);
			return;
		case R.id.Btnzz:
			showBlock(3, this.owner.zhengzhouNames);
			return;
		case R.id.Btnzj:
			showBlock(4, this.owner.zjCodes);
			return;
		case R.id.Btnzimu:
			this.owner.digitPad.setVisibility(View.GONE);
			this.owner.letterPad.setVisibility(View.VISIBLE);
			return;
		case R.id.numberBtn:
			this.owner.letterPad.setVisibility(View.GONE);
			this.owner.digitPad.setVisibility(View.VISIBLE);
			return;
		case R.id.Btndel:
		case R.id.deleteBtn:
			// Guards the empty field, where substring(0, -1) would throw.
			if (text.length() > 0) {
				edit.setText(text.substring(0, text.length() - 1));
			}
			break;
		case R.id.Btncancel:
		case R.id.cancelBtn:
			edit.setText("");
			break;
		default:
			// Only Button views carry a label to append; any other view with an unlisted id
			// changes nothing but the cursor.
			if (v instanceof Button) {
				edit.setText(text + ((Button) v).getText().toString());
			}
			break;
		}
		// Only the edit cases reach this line. It moves the cursor after the new last character,
		// e.g. to 3 for the text "AB1".
		edit.setSelection(edit.getText().length());
	}
}

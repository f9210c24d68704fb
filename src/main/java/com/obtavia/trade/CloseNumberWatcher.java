/*
 * Guards the quantity box of the close panel, keeping the plus and minus buttons in step with the
 * typed number and panel.maxQuantity. beforeTextChanged saves the text as it was before each edit.
 * afterTextChanged parses the new text, sets the buttons, and puts the saved text back when the
 * number goes past the limit. When the limit is 0, only the saved text changes and the buttons
 * stay as they were.
 */
package com.obtavia.trade;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.util.DataUtils;

/**
 * 计量数量监听器
 * 
 */
final class CloseNumberWatcher implements TextWatcher {

	private TradeClosePanel panel;

	/**
	 * Text before the latest edit, put back when the new number is too large; starts empty.
	 */
	private String lastText;

	CloseNumberWatcher(TradeClosePanel panel) {
		super();
		this.panel = panel;
		lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 计量输入框上限
		int maxNum = panel.maxQuantity;
		// 计算框输入的值
		int num = DataUtils.parseIntSafe(s.toString());
		// 有可平手数时
		if (maxNum != 0) {
			// 设置输入框可输入
			panel.numberEdit.setEnabled(true);
			// 当计量框中的值不大于1
			if (num <= 1) {
				panel.addNumberButton.setEnabled(true);
				panel.delNumberButton.setEnabled(false);
			} else {
				panel.addNumberButton.setEnabled(true);
				panel.delNumberButton.setEnabled(true);
			}
			// 当计量框中的值等于最大可平手数
			if (num == maxNum) {
				panel.addNumberButton.setEnabled(false);
				panel.delNumberButton.setEnabled(true);
			}
			// 计量输入的手数超过最大可平手数
			if (num > maxNum) {
				// Example with max 5: the box holds "3" and the user types "36". The number 36 is
				// over 5, so "3" comes back. This setText runs the watcher again on "3".
				panel.numberEdit.setText(lastText);
				CharSequence text = panel.numberEdit.getText();
				// The cursor goes to the end of the restored text.
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
				String hint = panel.numberEdit.getHint().toString().trim();
				if (!"".equals(hint)) {
					Toast.makeText(panel.activity, hint, Toast.LENGTH_SHORT).show();
					Log.e("JTradeClose", "----" + hint);
				}
			} else {
				lastText = s.toString();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}

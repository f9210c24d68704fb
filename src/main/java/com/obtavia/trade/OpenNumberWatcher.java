/*
 * Keeps the open panel's plus and minus buttons in step with the typed quantity, using
 * panel.defaultQuantity as the floor and panel.maxQuantity as the cap. beforeTextChanged saves the
 * text before each edit, so afterTextChanged can put it back when the number exceeds the cap.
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
final class OpenNumberWatcher implements TextWatcher {

	private OpenTradePanel panel;

	private String lastText;

	OpenNumberWatcher(OpenTradePanel panel) {
		super();
		this.panel = panel;
		lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		int maxNum = panel.maxQuantity;
		int minNum = panel.defaultQuantity;
		// 计算框输入的值
		int num = DataUtils.parseIntSafe(s.toString());
		// 有可开手数
		if (num > 0 && num > minNum) {
			// 当计量框中的值为1且单次下单上限为1时，不可点加减
			if (num == 1 && maxNum == 1) {
				panel.delNumberBtn.setEnabled(false);
				panel.addNumberBtn.setEnabled(false);
				// 当计量框中的值为1且单次下单上限大于1时，可点加不可点减
			} else if (num == 1 && maxNum > 1) {
				panel.delNumberBtn.setEnabled(false);
				panel.addNumberBtn.setEnabled(true);
				// 当计量框中的值等于产品单次下单上限时，可点减不可点加
			} else if (num == maxNum) {
				panel.delNumberBtn.setEnabled(true);
				panel.addNumberBtn.setEnabled(false);
				// 当计量框实际可点手数大于1且小于单次下单上限时，可点加减
			} else if (num > minNum && num < maxNum) {
				panel.delNumberBtn.setEnabled(true);
				panel.addNumberBtn.setEnabled(true);
				// 超过单次下单上限时恢复原值并提示
			} else if (num > maxNum) {
				// This setText runs the watcher again on the restored text.
				panel.numberEdit.setText(lastText);
				CharSequence text = panel.numberEdit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					// The cursor goes to the end of the restored text.
					Selection.setSelection(spanText, text.length());
				}
				String hint = panel.numberEdit.getHint().toString().trim();
				if (!"".equals(hint.trim())) {
					Toast.makeText(panel.activity, hint, Toast.LENGTH_SHORT).show();
					Log.e("JTradeOpen", hint + "---------------");
				}
			} else {
				lastText = s.toString();
			}
		} else {
			panel.delNumberBtn.setEnabled(false);
			panel.addNumberBtn.setEnabled(true);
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

/*
 * When the agreement check box is cleared, this shows a warning dialog on panel.activity. Its
 * cancel and confirm buttons get CancelAgreementListener and ConfirmAgreementListener, each
 * holding this listener. Checking the box does nothing.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeClosePanel panel;

	AgreementCheckListener(TradeClosePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			new AlertDialog.Builder(panel.activity)
					.setTitle("警告")
					.setMessage(
							" 尊敬的客户：\n　　如果取消“下单前确认”，则按下“提交”按钮时，委托将直接发出，不再需要确认。\n\n    警告：如果发生误操作，所有的责任由您本人承担。")
					.setNegativeButton("取消",
							new CancelAgreementListener(this))
					.setPositiveButton("确定",
							new ConfirmAgreementListener(this))
					.show();
		}
	}
}

/*
 * When the confirm-before-order box is unchecked, it shows a warning dialog. Its cancel and
 * confirm buttons go to the agreement listeners, each given this listener and through it the
 * panel. Checking the box does nothing here.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.widget.CompoundButton;

/**
 * 开仓面板中复选框选择事件
 * 
 */
final class OpenTradeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OpenTradePanel panel;

	OpenTradeCheckListener(OpenTradePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			// 启用弹出框
			new AlertDialog.Builder(panel.activity)
					.setTitle("警告")
					.setMessage(
							" 尊敬的客户：\n　　如果取消“下单前确认”，则按下“提交”按钮时，委托将直接发出，不再需要确认。\n\n    警告：如果发生误操作，所有的责任由您本人承担。")
					.setNegativeButton("取消", new OpenCancelAgreementListener(this))
					.setPositiveButton("确定", new OpenConfirmAgreementListener(this))
					.show();
		}
	}
}

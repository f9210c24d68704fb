/*
 * Handles a dialog's confirm button. When the no-more-hint box is checked, the dialog is marked
 * confirmed first, and the dialog's type handling runs afterwards in every case.
 */
package com.obtavia.trade;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {

	private JDialog parent;
	
	DialogConfirmListener(JDialog dialog) {
		parent = dialog;
	}

	/**
	 * 对话框上“确认”按钮的点击监听处理函数
	 * @param view	点击事件关联的“确定”按钮
	 */
	@Override
	public final void onClick(View view) {
		
	// 复选框勾选时，将其设置为已阅读状态
		if (parent.noMoreHintBox.isChecked()){
			
			JDialog.setConfirmed(parent);

		}
		
	// 在一切都完成后，将对话框关闭
		parent.handleDialogType();

	}
	
}

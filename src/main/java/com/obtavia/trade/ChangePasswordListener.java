/*
 * Validates the change-password dialog's three fields and, once they pass, sends the encoded old
 * and new passwords through the trade session and dismisses the dialog. The checks run in this
 * order: empty current, empty new, empty confirm, new equal to old, short length, then confirm
 * mismatch. The first check that fails shows its message through ActivityRelay and stops, leaving
 * the dialog open.
 */
package com.obtavia.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.brilaria.cache.TradeSession;
import com.util.PasswordEncoder;
import com.view.ActivityRelay;

final class ChangePasswordListener implements View.OnClickListener {

	private DealerMenuPanel panel;
	private final EditText oldPasswordEdit;
	private final EditText newPasswordEdit;
	private final EditText confirmPasswordEdit;
	private final TradeSession session;
	private final Dialog dialog;

	ChangePasswordListener(DealerMenuPanel panel, EditText oldPasswordEdit,
			EditText newPasswordEdit, EditText confirmPasswordEdit,
			TradeSession session, Dialog dialog) {
		this.panel = panel;
		this.oldPasswordEdit = oldPasswordEdit;
		this.newPasswordEdit = newPasswordEdit;
		this.confirmPasswordEdit = confirmPasswordEdit;
		this.session = session;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (oldPasswordEdit.getText().toString().equals("")) {
			ActivityRelay.setText("请输入当前密码！");
		} else if (newPasswordEdit.getText().toString().equals("")) {
			ActivityRelay.setText("请输入新密码！");
		} else if (confirmPasswordEdit.getText().toString().equals("")) {
			ActivityRelay.setText("请输入确认密码！");
		} else if (newPasswordEdit.getText().toString()
				.equals(oldPasswordEdit.getText().toString())) {
			ActivityRelay.setText("新密码不能与旧密码相同！");
		} else {
			// Only a length below 6 in the new or confirm field is rejected here; e.g. a
			// 5-character new password shows the length message.
			if (newPasswordEdit.getText().toString().length() < 6
					|| confirmPasswordEdit.getText().toString().length() < 6) {
				ActivityRelay.setText("密码长度必须在6-16位之间！");
			} else {
				if (!confirmPasswordEdit.getText().toString()
						.equals(newPasswordEdit.getText().toString())) {
					ActivityRelay.setText("新密码与确认密码不一致，请重新输入！");
					// Only the confirm field is cleared on a mismatch, so the user retypes just
					// that one.
					confirmPasswordEdit.setText("");
				} else {
					String newPassword = newPasswordEdit.getText().toString();
					String oldPassword = oldPasswordEdit.getText().toString();

					// Both passwords go through PasswordEncoder before reaching the session; the
					// raw text is not passed on.
					String encrPasswordOld = PasswordEncoder.encode(oldPassword);
					String encrPasswordNew = PasswordEncoder.encode(newPassword);
					session.changePassword(encrPasswordOld, encrPasswordNew);
					
					// The dialog closes as soon as the request is handed off, without waiting for
					// a reply.
					dialog.dismiss();
				}
			}
		}
	}
}

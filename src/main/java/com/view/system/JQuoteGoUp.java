/*
 * Shows the app version and the upgrade address, which is read once from QuoteProcess.instance in
 * onCreate, and offers a button whose clicks go to a GoUpClickListener that holds this screen. The
 * trimmed address is kept in the address field. A missing or blank address shows 无 and leaves the
 * button disabled. Back is routed through ScreenBack.back, as on the other system screens.
 */
package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsanex.core.QuoteProcess;
import com.view.android.xinhuadazong.R;

/**
 * 软件升级: the version of this program and the upgrade address the auth server gave;
 * 升级 opens that address.
 */
public class JQuoteGoUp extends Activity {
	String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("软件升级");
		// Both null checks leave address empty, for example when no process exists yet or the
		// server sent no address.
		if (QuoteProcess.instance != null && QuoteProcess.instance.upgradeAddress != null) {
			address = QuoteProcess.instance.upgradeAddress.trim();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		TextView text = new TextView(this);
		text.setId(R.id.system_text);
		text.setText("当前版本：" + getString(R.string.app_updateTime) + "\n升级地址："
				+ (address.equals("") ? "无" : address));
		root.addView(text);
		Button button = new Button(this);
		button.setId(R.id.goup_button);
		button.setText("升级");
		button.setEnabled(!address.equals(""));
		button.setOnClickListener(new GoUpClickListener(this));
		root.addView(button);
		setContentView(root);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenBack.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Builds one text snapshot in onCreate from the app version string, QuoteProcess.instance's user
 * name, TradeSettings' quote server address and port, and ViewConfig's screen size, and shows it
 * in a single padded TextView. The text is not refreshed while the screen stays open. Back goes
 * through ScreenBack.back.
 */
package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garsanex.core.QuoteProcess;
import com.util.TradeSettings;
import com.view.ViewConfig;
import com.view.android.xinhuadazong.R;

/**
 * 系统状态: the version, the user, the quote server in use and the screen size.
 */
public class JQuoteSystemState extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("系统状态");
		StringBuilder text = new StringBuilder();
		text.append("软件版本：").append(getString(R.string.app_updateTime)).append('\n');
		text.append("用户：").append(QuoteProcess.instance.userName).append('\n');
		// A null primary address prints as an empty host, so a port of 8080 shows as ":8080".
		text.append("行情服务器：").append(TradeSettings.primaryAddress == null ? "" : TradeSettings.primaryAddress)
				.append(':').append(TradeSettings.quotePort).append('\n');
		text.append("屏幕：").append(ViewConfig.screenWidth).append('×').append(ViewConfig.screenHeight);
		TextView view = new TextView(this);
		view.setId(R.id.system_text);
		view.setPadding(20, 20, 20, 20);
		view.setText(text.toString());
		setContentView(view);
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

package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsanex.core.UserSettings;
import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;

/**
 * 设置: the connection settings kept in "market129" — the access mode (CMNET/CMWAP) and the
 * refresh interval in seconds (HttpTimer, TradeSettings.timeoutSeconds). 保存 keeps them, Back
 * leaves them unchanged.
 */
public class JHqLoginSetup extends Activity {
	RadioButton cmnetButton;
	RadioButton cmwapButton;
	EditText timerInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		UserSettings settings = TradeSettings.apiClient.futuresModule;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);

		TextView modeLabel = new TextView(this);
		modeLabel.setText("接入方式");
		root.addView(modeLabel);
		RadioGroup modeGroup = new RadioGroup(this);
		cmnetButton = new RadioButton(this);
		cmnetButton.setId(R.id.setup_cmnet);
		cmnetButton.setText("CMNET");
		cmwapButton = new RadioButton(this);
		cmwapButton.setId(R.id.setup_cmwap);
		cmwapButton.setText("CMWAP");
		modeGroup.addView(cmnetButton);
		modeGroup.addView(cmwapButton);
		modeGroup.check(settings.cmConnection == 1 ? R.id.setup_cmwap : R.id.setup_cmnet);
		root.addView(modeGroup);

		TextView timerLabel = new TextView(this);
		timerLabel.setText("刷新间隔（秒）");
		root.addView(timerLabel);
		timerInput = new EditText(this);
		timerInput.setId(R.id.setup_timer);
		timerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		timerInput.setText(String.valueOf(settings.httpTimer));
		root.addView(timerInput);

		Button saveButton = new Button(this);
		saveButton.setId(R.id.setup_save);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new SetupSaveListener(this));
		root.addView(saveButton);

		setContentView(root);
	}

	/** Keeps the shown values; false when the interval is not a positive number. */
	final boolean save() {
		int seconds;
		try {
			seconds = Integer.parseInt(timerInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		if (seconds <= 0) {
			return false;
		}
		UserSettings settings = TradeSettings.apiClient.futuresModule;
		settings.cmConnection = cmwapButton.isChecked() ? 1 : 0;
		settings.httpTimer = seconds;
		settings.save();
		TradeSettings.timeoutSeconds = seconds;
		return true;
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

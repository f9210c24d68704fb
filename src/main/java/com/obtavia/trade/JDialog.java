/*
 * Shows a dialog-style screen whose title, message and type come from the launching Intent's
 * extras. The type picks what accepting or refusing does. handleDialogType performs the accept
 * path: type 0 records the no-more-hint choice held in confirmed and then opens the login or trade
 * screen, and type 1 goes straight to the trade screen. refuse performs the refuse path and
 * returns to the market view. handleCode reacts to connection and server codes posted while this
 * screen is current.
 */
package com.obtavia.trade;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilaria.net.TradeClient;
import com.util.DialogHelper;
import com.util.LoadingDialog;
import com.util.TradeSettings;
import com.view.ActivityInterface;
import com.view.Service.SuspendService;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;

public class JDialog extends ActivityInterface {
	/**
	 * Holds the most recently created dialog; onCreate assigns it.
	 */
	private static JDialog	instance			= null;

	private TextView			messageView		= null;
	private String				message				= "";
	private String				title					= "";
	/**
	 * Read from the "iType" extra; stays -1 until onCreate runs. Only 0 and 1 have branches in
	 * handleDialogType and refuse.
	 */
	int										dialogType		= -1;
	CheckBox							noMoreHintBox	= null;
	/**
	 * Starts at 0 and is set to 1 by setConfirmed; for type 0 it becomes
	 * TradeSettings.skipRiskNotice.
	 */
	int										confirmed			= 0;

	/**
	 * Writes the same three extra keys that onCreate reads, so the started activity can be another
	 * JDialog. finish only marks this one for closing, so startActivity still runs from it.
	 */
	private void launchActivity(Class activityClass, String title,
			String message, int type) {

		LoadingDialog.dismiss();

		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", message);
		bundle.putInt("iType", type);

		intent.putExtras(bundle);
		intent.setClass(this, activityClass);

		this.finish();
		this.startActivity(intent);
	}

	/**
	 * 处理各个state情况
	 */
	final void handleDialogType() {

		// Any other type, including the initial -1, does nothing.
		switch (dialogType) {

		// confirmed is 1 only when the no-more-hint box was ticked before the confirm button.
		case 0:
			TradeSettings.skipRiskNotice = confirmed;
			// Accepted for this session; the ticked box (skipRiskNotice) keeps it for later ones.
			TradeSettings.riskConfirmed = true;
			TradeSettings.quoteApp.loginConfig.save();
			// Type 0 launches through the market view. If the session is not logged in, the login
			// screen opens with type 0; otherwise the trade screen opens with -1.
			if (!JMarketView.instance.tradeSession.loggedIn) {
				finish();
				JMarketView.instance.launchActivity(JTradeLogin.class,"","",0);
				
			}else{
				finish();
				JMarketView.instance.launchActivity(JTradeActivity.class, "", "",-1);
			}
			
			break;
		case 1:
			TradeSettings.quoteApp.loginConfig.save();
			launchActivity(JTradeActivity.class, "", "", -1);
			break;
		}
	}

	static void setConfirmed(JDialog dialog) {
		dialog.confirmed = 1;
	}

	// 拒绝时返回行情界面
	static void refuse(JDialog dialog) {
		// loggedIn is cleared for every dialog type, before the type is checked.
		JMarketView.instance.tradeSession.loggedIn = false;
		switch (dialog.dialogType) {
		case 0:
			// Refusing the notice clears the skip flag and persists that.
			TradeSettings.skipRiskNotice = 0;
			TradeSettings.quoteApp.loginConfig.save();
			dialog.openActivity(JMarketView.class);
			break;
		case 1:
			// Refusing type 1 also deactivates the session and clears the trade client before the
			// config is saved.
			JMarketView.instance.tradeSession.active = false;
			TradeClient.instance.clear();
			TradeSettings.quoteApp.loginConfig.save();
			dialog.openActivity(JMarketView.class);
			break;
		}
	}

	@Override
	public final void handleCode(int code) {

		switch (code) {
		case 38:
			messageView.setText(message);
			messageView.invalidate();
			break;
		case 34848:
			DialogHelper.showTradeDisconnectDialog(this);
			break;
		// Leaves demo mode, marks the login screen as current, and opens it with the inherited
		// text as its message and type -100.
		case 34851:
			TradeSettings.isDemo = false;
			SuspendService.instance.setCurrentActivity(JTradeLogin.class);
			launchActivity(JTradeLogin.class, "", text,-100);
			break;
		case 34852:
			TradeSettings.isDemo = false;
			DialogHelper.showServerAlert(this, text);
			break;
		}
	}

	@Override
	public void onCreate(Bundle iBundle) {
		super.onCreate(iBundle);
		this.setContentView(R.layout.layout_dialog);

		instance = this;
		TradeSettings.lastErrorCode = 15;

		// Expects the extras written by launchActivity or a caller using the same keys.
		Bundle bundle = this.getIntent().getExtras();

		this.title = bundle.getString("title");
		this.message = bundle.getString("context");
		this.dialogType = bundle.getInt("iType");

		this.setTitle(this.title);
		 messageView = (TextView) findViewById(R.id.t_newstext);

		noMoreHintBox = (CheckBox) this.findViewById(R.id.cbnomorehint);
		// The no-more-hint box starts unticked each time the dialog is created.
		noMoreHintBox.setChecked(false);

		messageView.setText(this.message);
		this.findViewById(R.id.btnDialogOK)
				.setOnClickListener(new DialogConfirmListener(this));
		Button button = (Button) this.findViewById(R.id.btnDialogBack);
		// Only types 0 and 1 relabel the back button as a refuse button; other types keep the
		// layout's label.
		if (dialogType == 0
				|| dialogType == 1) {
			button.setText("拒绝");
		}
		button.setOnClickListener(new DialogBackListener(this));
		// Registered here and again in onRestart, so the service sees this screen after it returns
		// from the background.
		SuspendService.instance.setCurrentActivity(JDialog.class);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuspendService.instance.setCurrentActivity(JDialog.class);
	}
}

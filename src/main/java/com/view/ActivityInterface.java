/*
 * Base activity that turns calls from any thread into queued Messages. Each send method dismisses
 * the loading dialog, stores the text or object it is given, puts a code in arg1 and posts it to
 * this activity's handler. dispatchMessage then passes that code to the subclass's handleCode. The
 * constructor and onRestart register the instance as ActivityRelay.current, so relay calls reach
 * the activity most recently created or restarted. computeScreenMetrics derives screen-based row
 * counts into ViewConfig.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.util.LoadingDialog;

public abstract class ActivityInterface extends Activity 
{
	/**
	 * Message text that handleCode reads. setText writes it, and so does sendText for any code
	 * except 49.
	 */
	public String text = "";

	/**
	 * Holds only the text sent with code 49, kept apart from text.
	 */
	public String pendingText = "";
	
	private Handler handler;

	public ActivityInterface()
	{
		this.handler = new ActivityHandler(this);

		ActivityRelay.current = this;
	}

	public void dispatchMessage(final Message msg)
	{
		handleCode(msg.arg1);
	}

	public void openActivity(final Class activityClass)
	{
		LoadingDialog.dismiss();
		
		Intent localIntent = new Intent();
		localIntent.setClass(this, activityClass);
		startActivity(localIntent);
		finish();
	}
	
	public final void sendObject(final Object obj, final int code)
	{
		LoadingDialog.dismiss();
		
		Message localMessage = new Message();
		localMessage.arg1 = code;
		localMessage.obj = obj;
		this.handler.sendMessage(localMessage);
	}

	public final void sendText(final String text, final int code)
	{
		LoadingDialog.dismiss();

		Message localMessage = new Message();
		localMessage.arg1 = code;
		if (code != 49) {
			this.text = text;
		} else {
			this.pendingText = text;
		}
		this.handler.sendMessage(localMessage);
	}
	
	public void exitActivity()
	{
		LoadingDialog.dismiss();
		
		finish();
	}

	public abstract void handleCode(int code);

	public final void setText(final String text)
	{
		LoadingDialog.dismiss();
		
		this.text = text;
		Message localMessage = new Message();
		// Code 0 carries plain text for handleCode.
		localMessage.arg1 = 0;
		this.handler.sendMessage(localMessage);
	}

	public final void sendCode(final int code)
	{
		LoadingDialog.dismiss();
		
		Message localMessage = new Message();
		localMessage.arg1 = code;		
		this.handler.sendMessage(localMessage);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ActivityRelay.current = this;
	}

	public final void computeScreenMetrics() {
		// 映射设备像素 映射像素对象
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		ViewConfig.screenWidth = dm.widthPixels;  // 屏幕 分辨率
		ViewConfig.screenHeight = dm.heightPixels;

		ViewConfig.availableHeight = ViewConfig.screenHeight - ViewConfig.statusBarHeight - ViewConfig.titleBarHeight; // 去掉 状态栏 + 标题栏
		// Rows fit the height left after the button, margin, title bar and status bar, at 1.5
		// unitSize per row. For example, height 800, button 60, margin 48, bars 25 and 0, and
		// unitSize 30 give 667 / 45 = 14 rows by integer division.
		ViewConfig.rowCount = (ViewConfig.screenHeight - ViewConfig.buttonHeight
						- ViewConfig.marginSize - ViewConfig.titleBarHeight - ViewConfig.statusBarHeight)
						/ (ViewConfig.unitSize + ViewConfig.unitSize / 2); // 动态 控制 rowCount
		// 横屏 时 按 长边 计算
		ViewConfig.rowCountLand = ((ViewConfig.screenHeight > ViewConfig.screenWidth ? ViewConfig.screenHeight
						: ViewConfig.screenWidth)
						- ViewConfig.buttonHeight - ViewConfig.marginSize
						- ViewConfig.titleBarHeight - ViewConfig.statusBarHeight)
						/ (ViewConfig.unitSize + ViewConfig.unitSize / 2);
	}
}

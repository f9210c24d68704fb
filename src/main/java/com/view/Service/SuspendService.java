package com.view.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started at program start (Bootstrap.init(1)) and kept while the app runs in the background,
 * so the process holding the quote and trade connections stays alive; it remembers the screen
 * in front.
 */
public class SuspendService extends Service {
	public static SuspendService instance = null;

	private Class currentActivity = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public final void setCurrentActivity(Class activityClass) {
		this.currentActivity = activityClass;
	}

	public final void setActiveClass(Class activityClass) {
		setCurrentActivity(activityClass);
	}
}

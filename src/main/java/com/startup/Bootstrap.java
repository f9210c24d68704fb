package com.startup;

import android.content.Intent;

import com.view.JMain;
import com.view.Service.CrashApplication;
import com.view.Service.SuspendService;

/**
 * Program start steps JMain runs once its layout is up: 1 starts the SuspendService, 2 creates
 * the trade session the application holds for the trade screens.
 */
public final class Bootstrap {

	public static void init(int step) {
		JMain main = JMain.instance;
		switch (step) {
		case 1:
			if (SuspendService.instance == null) {
				main.startService(new Intent(main, SuspendService.class));
			}
			break;
		case 2:
			((CrashApplication) main.getApplication()).getTradeSession();
			break;
		}
	}
}

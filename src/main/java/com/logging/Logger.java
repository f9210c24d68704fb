package com.logging;

import android.util.Log;

/** Writes handled errors to the system log. */
public final class Logger {

	private static final String TAG = "quote";

	public static void error(String message, Exception e) {
		Log.e(TAG, message, e);
	}
}

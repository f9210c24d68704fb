package com.util;

import android.graphics.Color;

/** Colours shared by the quote tables. */
public final class Colors {

	public static int defaultTextColor = Color.WHITE;
}

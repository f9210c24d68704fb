package com.garsanex.core;

/** The K-line period asked for last (10 = day, as ChartQuoteView.periods codes it). */
public final class KLineParams {
	public static int period = 10;
}

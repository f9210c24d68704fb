package com.market.protocol;

/**
 * The server's time: the serverTime of the last quote header read (seconds since 1970 UTC, as
 * com.util.DateTime reads it).
 */
public final class Clock {
	public static int now;

	private Clock() {
	}
}

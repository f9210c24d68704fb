/*
 * Converts between seconds since the epoch and calendar fields, always in UTC so the device time
 * zone never shifts them. setTime fills the public fields and returns this; setNow, format and
 * formatDate all go through it and overwrite the fields. toInt rebuilds the seconds from the
 * fields.
 */
package com.util;

import java.util.Calendar;
import java.util.TimeZone;

/** A time on the wire: seconds since 1970-01-01 UTC, split into its fields. */
public final class DateTime {

	public int year, month, day, hour, minute, second;

	public final DateTime setTime(long seconds) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(seconds * 1000L);
		year = c.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to give 1 to 12; toInt subtracts it again.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		return this;
	}

	public final DateTime setNow() {
		return setTime(System.currentTimeMillis() / 1000L);
	}

	public final int toInt() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return (int) (c.getTimeInMillis() / 1000L);
	}

	public final int dayMinutes() {
		return hour * 60 + minute;
	}

	public final String format(int seconds) {
		return setTime(seconds).toString();
	}

	public final String formatDate(int seconds) {
		setTime(seconds);
		return year + "-" + pad(month, 2) + "-" + pad(day, 2);
	}

	public static String pad(int value, int width) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < width) {
			// Zeros are put in front until the width is reached: pad(7, 2) gives "07", and a wider
			// value such as 123 comes back unchanged.
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return year + "-" + pad(month, 2) + "-" + pad(day, 2) + " " + pad(hour, 2) + ":" + pad(minute, 2) + ":"
				+ pad(second, 2);
	}
}

/*
 * Static forwarders to the activity held in current. Each call throws NullPointerException until
 * some ActivityInterface has been constructed.
 */
package com.view;

public final class ActivityRelay 
{
	public static ActivityInterface current = null;

	
	public static void sendCode(final int code)
	{
		current.sendCode(code);
	}

	public static void sendObject(final Object obj, final int code)
	{
		current.sendObject(obj,code);
	}

	public static void setText(final String text)
	{
		current.setText(text);
	}

	public static void sendText(final String text, final int code)
	{
		current.sendText(text,code);
	}
}

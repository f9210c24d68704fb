/*
 * Holds a typeface and text size. apply copies them onto a Paint, stores the font's line height in
 * the style and makes that Paint the shared one that measureWidth sums per-character widths with.
 * measureWidth therefore needs an apply call first, since paint starts null, and getTextHeight is
 * 0 until the style is applied.
 */
package com.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle
{
	public static Paint paint = null;
	private Typeface typeface = Typeface.DEFAULT;
	private int textSize;
	private int textHeight;
	
	public TextStyle( Typeface face, int textSize )
	{
		if ( face != null )
		{
			typeface = face;
		}
		this.textSize = textSize;
	}
	
	public static int measureWidth( String text )
	{
		float width = 0;
		// Null or empty text measures 0 without touching paint.
		if ( text != null && !text.equals( "" ) )
		{
			int size = text.length();
			float[] widths = new float[size];
			paint.getTextWidths( text, 0, size, widths );
			for ( int index = 0; index < size; index++ )
			{
				width += widths[index];
			}
		}
		return (int) width;
	}
	
	public static void apply( TextStyle style, Paint paint )
	{
		paint.setTypeface( style.typeface );
		paint.setTextSize( style.textSize );
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		style.textHeight = (int)( fontMetrics.bottom - fontMetrics.top );
		TextStyle.paint = paint;
	}
	private static TextStyle defaultStyle = new TextStyle( null, 18 );
	
	public final int getTextSize()
	{
		return textSize;
	}

	public final int getTextHeight()
	{
		return textHeight;
	}
	
}

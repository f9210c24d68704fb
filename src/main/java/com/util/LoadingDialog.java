/*
 * Shows a cancelable spinner ProgressDialog through static state. show does nothing while the
 * showing flag is set, and dismiss clears it, closes the dialog and calls
 * JMarketView.loadingCallback when one is set. showDefault passes the Context stored by
 * setContext, so setContext must be called first.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.view.market.JMarketView;

public final class LoadingDialog
{
	static boolean	showing	= false;

	private static ProgressDialog dialog = null;
	private static Context context = null;
	
	public static void showDefault()
	{
		show( null , context );
	}
	
	public static void setContext( Context con )
	{
		context = con;
	}
	
	public synchronized static void show( String text , Context context )
	{
		if ( showing ) return;
		
		String message = text;
		if( text == null )
		{
			message = "网络数据请求中...";
		}
		
		showing = true;
		dialog = new ProgressDialog( context );
		dialog.setTitle( null );
		dialog.setMessage( message );
		dialog.setIndeterminate( false );
		dialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		dialog.setCancelable( true );
		dialog.setOnCancelListener( new CancelListener() );
		dialog.show();
	}
	public synchronized static void dismiss()
	{
		// The flag is cleared before anything that can throw, so a later show still works if
		// dismissing fails.
		showing = false;
		try
		{
			if( dialog != null )
			{
				dialog.dismiss();
				dialog = null;
			}

			if( JMarketView.loadingCallback != null )
			{
	            JMarketView.loadingCallback.onLoadingFinished();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	public static boolean isShowing()
	{
		return showing;
	}
}

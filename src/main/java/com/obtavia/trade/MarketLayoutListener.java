/*
 * Waits for a layout in which the list's header has a height and records that height in
 * TradeOptions.viewHeight. Unless the list is refreshing, it then hides the header with a matching
 * negative top padding. It unregisters itself after its first call, whether or not a height was
 * found.
 */
package com.obtavia.trade;

import android.view.ViewTreeObserver;

/**
 * 交易视图监听器
 */
final class MarketLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	/** 市场列表 */
	private MarketListView listView	= null;

	/** 市场列表布局监听器 */
	MarketLayoutListener(MarketListView listview) 
	{
		this.listView = listview;
	}
	
	
    @Override
	public final void onGlobalLayout() 
    {		
		final int height = listView.headerView.getHeight();
		if (height > 0)
		{
			TradeOptions.viewHeight = height;			
			// 非刷新状态时收起头部
			if (TradeOptions.viewHeight > 0 && listView.refreshState != RefreshState.REFRESHING)
			{
				// For example, a header 80 px tall gets a top padding of -80, which pushes it
				// fully above the list.
				listView.setHeaderTopPadding(-TradeOptions.viewHeight);
				listView.requestLayout();
			}
		}		
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}

/*
 * Holds display and refresh settings as public mutable fields, plus a formatter for day/month
 * hour:minute times. viewHeight is static, so a single header height, written by
 * MarketLayoutListener, is shared by every instance.
 */
package com.obtavia.trade;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TradeOptions
{
    public float scale;
    public float ratio;
    public boolean pinned;
    public int level 				= 0;
    
    public long lastTime			= -1;
    public boolean autoRefresh		= false;
    public boolean showProfit		= false;
    public boolean showCharge		= false;
    public boolean showMarket		= false;
    public int     pageIndex		= 0;
    
    /** 视图的高度 */
    public static int viewHeight	= 0;
    public String timeText			= null;
    /** 时间格式 */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.CHINA);
}

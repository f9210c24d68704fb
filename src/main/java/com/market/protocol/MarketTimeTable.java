/*
 * Trading-minute arithmetic over a market's session list, plus a lazily created shared table of
 * markets. tradingMinutesBetween counts session minutes between two minutes of the day,
 * addTradingMinutes moves forward by a number of session minutes, and findMarket looks up the
 * array stored by setMarkets. Both static helpers expect sessions in ascending order within one
 * day.
 */
package com.market.protocol;

import android.util.Log;

import java.util.Hashtable;

public final class MarketTimeTable{
	public static MarketTimeTable instance = null;
	private MarketInfoResponse[] markets;
	private Hashtable marketCache = new Hashtable();
	 /**
     * 返回 nFromMin和 nToMin之间的交易分钟数
     */
	public static int tradingMinutesBetween(int nFromMin,int nToMin, MarketInfoResponse oMarket){
        int nMinuteCount = 0;
        int nSessionCount = oMarket.sessionCount;
 
        // At least four slots, so the zero-fill loop below stays in range when there are fewer
        // than four sessions.
        int nSlots = Math.max(nSessionCount, 4);
        int[] nBegins = new int[nSlots];
        int[] nEnds = new int[nSlots];
		for(int i=0;i<nSessionCount;++i){
			nBegins[i]  = oMarket.sessions[i].openTime;
			nEnds[i] = oMarket.sessions[i].closeTime;
		}
        for (int i = nSessionCount; i < 4; i++){
            nBegins[i] = 0;
            nEnds[i] = 0;
        }        

        // Arguments may come in either order; they are swapped so nFromMin <= nToMin.
        if (nFromMin > nToMin)
        {
            int n = nToMin;
            nToMin = nFromMin;
            nFromMin = n;
        }

        int nFromIndex = -1;
        int nToIndex = -1;

        // Bounds are inclusive at both ends, and a later session wins when a minute sits on a
        // boundary shared by two sessions.
        for (int i = 0; i < nSessionCount; i++)
        {
        	if (nToMin >= nBegins[i] && nToMin <= nEnds[i]){
                nToIndex = i;
            }

            if (nFromMin >= nBegins[i] && nFromMin <= nEnds[i]){
                nFromIndex = i;
            }
        }

        // If either minute lies outside every session, the result stays 0.
        if (nToIndex != -1 && nFromIndex != -1)
        {
            if (nToIndex != nFromIndex)
            {
                int nTotalTime = 0;

                for (int i = nFromIndex + 1; i < nToIndex; i++){
                	nTotalTime += (nEnds[i] - nBegins[i]);
                }

                // Sessions 570-690 and 780-900, from 600 to 800: (690-600) + 0 + (800-780) = 110;
                // any whole sessions in between add their full length.
                nMinuteCount = (nEnds[nFromIndex] - nFromMin) + nTotalTime +
                    (nToMin - nBegins[nToIndex]);
            }
            else
            {
                nMinuteCount = (nToMin - nFromMin);
            }
        }
        
        // A negative sum, possible when the matched sessions are not in ascending order, is
        // returned as its absolute value.
        if (nMinuteCount < 0){
            nMinuteCount = -nMinuteCount;
        }

        return nMinuteCount;
    }
    /**
     * 返回 nFromTime加上 nTotalMin交易分钟数之后，对应的分钟数。
     * @param nFromTime long：起始分钟数
     * @param nTotalMin int：分钟数
     * @return int：对应的分钟数
     */
	public static int addTradingMinutes(long nFromTime,int nTotalMin,MarketInfoResponse oMarket){
		// Walks sessions in array order: skips ones already ended, snaps a start before a session
		// to its open, and spends the minutes session by session. Sessions 570-690 and 780-900,
		// start 680, add 30: 10 are used up to 690, the start snaps to 780, and 800 is returned.
		int nSessionCount = Math.max(oMarket.sessionCount, 0);
		int[] nBegins = new int[nSessionCount];
		int[] nEnds = new int[nSessionCount];
		for (int i = 0; i < nSessionCount; i++){
			nBegins[i] = oMarket.sessions[i].openTime;
			nEnds[i] = oMarket.sessions[i].closeTime;
		}
        int nFromMin = (int)nFromTime;
        for (int i = 0; i < nSessionCount; i++)
        {
            int nBegin = nBegins[i];
            int nEnd = nEnds[i];

            if (nFromMin > nEnd)
            {
                continue;
            }
            else if (nFromMin < nBegin){
                nFromMin = nBegin;
            }

            int nLeft = nEnd - nFromMin;//剩余的分钟数。
            // Strict comparison, so an amount that exactly fills a session moves on and returns
            // the next session's open rather than this close.
            if (nLeft > nTotalMin)
            {
                return nFromMin + nTotalMin;
            }
            else{
            	nTotalMin -= nLeft;           
            }
            nFromMin = nEnd;
        }

        // If minutes remain after the last session, the last close is returned; a start past every
        // session comes back unchanged.
        return nFromMin;
    }
    /**
     * 静态实例
     * @return MarketTimeTable
    */
	public static MarketTimeTable getInstance(){
		if(instance == null){
			MarketTimeTable.instance = new MarketTimeTable();
		}
		return MarketTimeTable.instance;
	}
	/**
	 * 根据市场ID返回市场信息
	 * @param marketId 市场ID
	 * @return 对应的市场信息，找不到时返回null
	 */
	public final MarketInfoResponse findMarket(int marketId){
		MarketInfoResponse oMarket = null;
		try{
			// Before setMarkets is called, markets is null; the resulting exception is logged and
			// null is returned.
			int nLength = this.markets.length;
			for (int i = 0; i < nLength; i++){
				if (marketId == this.markets[i].marketId)
				{
					oMarket = this.markets[i];
					break;
				}
			}
		}catch (java.lang.Exception e){
	        Log.e("JPublic","获取期货品种信息发生异常，原因是：" + e.toString(),e);
		}
		return oMarket;
	}
	
	public final void setMarkets(MarketInfoResponse[] oMarkets){
		// Keeps the caller's array reference, so later changes to that array show up in
		// findMarket.
		this.markets = oMarkets;
	}
}

/*
 * Exposes a primary and a secondary object to code that reads trade data.
 */
package com.obtavia.trade;

/**
 * 交易数据源接口
 */
public interface TradeDataSource
{
	public Object getPrimary();

	public Object getSecondary();
}

package com.garsanex.core;

/**
 * The column kinds a quote list can show (the index is the kind QuoteDataTable.refreshCells
 * switches on), the default column sets of the list layouts, and the chart choices shared by the
 * market screens.
 */
public final class ColumnCatalog {

	/** Header text of each column kind. */
	public static String[] columnNames = { "名称", "最新", "涨跌", "买价", "卖价", "买量", "卖量", "成交量", "持仓", "结算",
			"开盘", "最高", "最低", "昨结", "现手", "涨幅", "代码", "时间", "振幅", "金额", "仓差", "开仓", "平仓", "现开", "现平",
			"增仓", "量比", "内盘", "外盘", "委比", "委差", "昨收" };

	/** Indicator id drawn in the K-line's lower panel. */
	public static int currentSubIndicator = 0;

	/** K-line period last chosen (one of ChartQuoteView.periods' codes; 10 = day). */
	public static int chartPeriod = 10;

	/** Number of minute points of the trend shown. */
	public static int pointCapacity = 1440;

	/** Board list (layout kinds 0, 5, 8, 9, 11). */
	public static byte[] defaultColumns() {
		return new byte[] { 0, 1, 2, 15, 3, 4, 7, 8, 20, 10, 11, 12, 13, 9, 16 };
	}

	/** Trade-style list (layout kinds 1, 4, 6, 7). */
	public static byte[] tradeColumns() {
		return new byte[] { 0, 1, 3, 4, 5, 6, 14, 7, 8, 2, 15, 16 };
	}

	/** Ranking list (layout kind 2). */
	public static byte[] quoteColumns() {
		return new byte[] { 0, 1, 15, 2, 18, 26, 7, 19, 8, 16 };
	}

	/** Detailed list (layout kinds 3, 10). */
	public static byte[] detailColumns() {
		return new byte[] { 0, 1, 2, 15, 14, 7, 27, 28, 21, 22, 25, 29, 30, 31, 17 };
	}

	/** Own selection (layout kind 8888). */
	public static byte[] specialColumns() {
		return new byte[] { 0, 1, 2, 15, 3, 4, 7, 8, 16 };
	}
}

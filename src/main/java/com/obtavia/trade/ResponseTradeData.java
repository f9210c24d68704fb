/*
 * Wraps a server reply held as a flat string vector: the column count, the row count, the column
 * names, then the values row by row. setData gives the vector to a ResponseTable read through a
 * ResponseResult, caches the counts and names, and keeps a copy in rawData. Each builder here
 * (error reply, merge, single row, filter, clone) assembles such a vector and passes it to
 * setData. getValue and getDisplayValue read cells by column name and row and turn blanks and
 * failures into "-". hasError and the error getters parse rawData again on each call.
 */
package com.obtavia.trade;

import android.util.Log;

import com.brilaria.cache.StockInfo;
import com.solsavan.protocol.RequestBuilder;
import com.solsavan.protocol.ResponseResult;
import com.solsavan.protocol.ResponseTable;
import com.util.DataUtils;

import java.util.Vector;

public final class ResponseTradeData implements Cloneable {
	private int rowCount;
	private int columnCount;
	private int requestId;
	/**
	 * Reads cells out of buffer. The two are built as a pair, and clone builds a new pair for the
	 * copy.
	 */
	private ResponseResult parser;
	private ResponseTable buffer;
	/**
	 * Holds the elements of the vector last given to setData. hasError, getData, clone and
	 * toString read it.
	 */
	private Vector rawData;
	private String[] columnNames;

	/**
	 * Empty reply with no rows or columns. requestId stays -1 until it is set.
	 */
	public ResponseTradeData() {
		this.rowCount = 0;
		this.columnCount = 0;
		this.requestId = -1;
		this.buffer = new ResponseTable();
		this.parser = new ResponseResult(this.buffer);
		this.rawData = new Vector(1);
		this.columnNames = null;

		this.rowCount = 0;
		this.columnCount = 0;
		this.columnNames = null;
	}

	/**
	 * Builds a one-row reply with the columns error_no and error_info. Code 5 with text " timeout
	 * " gives the vector 2, 1, error_no, error_info, 5, timeout. A null errorInfo is stored as an
	 * empty cell.
	 */
	public ResponseTradeData(int errorCode, String errorInfo) {
		this.rowCount = 0;
		this.columnCount = 0;
		this.requestId = -1;
		this.buffer = new ResponseTable();
		this.parser = new ResponseResult(this.buffer);
		this.rawData = new Vector(1);
		this.columnNames = null;

		this.columnNames = new String[] { "error_no", "error_info" };

		Vector data = new Vector(6);
		data.add(String.valueOf(2));
		data.add(String.valueOf(1));

		for (int i = 0; i < this.columnNames.length; ++i) {
			data.add(this.columnNames[i]);
		}

		if (errorInfo == null) {
			errorInfo = "";
		}

		data.add(String.valueOf(errorCode));
		data.add(errorInfo.trim());

		this.setData(data);
	}

	/**
	 * Stacks replies into one table. The column names come from the first response, and each
	 * response adds its row 0 under those names, read through getValue, so blank or unreadable
	 * cells become "-". A null or empty array, or any exception, is logged and gives null.
	 */
	public static ResponseTradeData mergeResponses(ResponseTradeData[] responses) {
		try {
			Vector data = new Vector();
			String[] columnNames = responses[0].columnNames;
			final int columnCount = columnNames.length;
			final int rowCount = responses.length;

			for (int col = 0; col < columnCount; ++col) {
				data.add(columnNames[col]);
			}

			for (int row = 0; row < rowCount; ++row) {
				ResponseTradeData rowData = responses[row];

				for (int col = 0; col < columnCount; ++col) {
					data.add(rowData.getValue(columnNames[col], 0));
				}
			}

			// Inserting the row count at 0 and then the column count at 0 leaves the column count
			// first, which is the order parseColumnNames and the table expect.
			data.add(0, String.valueOf(rowCount));
			data.add(0, String.valueOf(columnCount));

			ResponseTradeData result = new ResponseTradeData();
			result.setData(data);
			// The merged reply takes its requestId from the first response only.
			result.requestId = responses[0].requestId;
			return result;
		} catch (Exception e) {
			Log.e("ResponseTradeData", "重建ResponseTradeData发生异常，原因是：" + e.toString(), e);
			return null;
		}
	}

	/**
	 * Turns an array of names into a one-row table whose cells are all " ". For example, {"a","b"}
	 * gives 2, 1, a, b, " ", " ". Through getValue those cells read as "-". A null array gives
	 * null.
	 */
	public static ResponseTradeData fromStringArray(String[] values) {
		if (values != null) {
			ResponseTradeData result = new ResponseTradeData();
			final int columnCount = values.length;

			Vector data = new Vector();
			data.add(String.valueOf(columnCount));
			data.add(String.valueOf(1));

			for (int col = 0; col < columnCount; ++col) {
				data.add(values[col]);
			}

			final int rowCount = 1;

			for (int row = 0; row < rowCount; ++row) {
				for (int col = 0; col < columnCount; ++col) {
					data.add(" ");
				}
			}

			result.setData(data);
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Columns in the first list are formatted to scale decimals, and money columns in the second
	 * list to 2 decimals. stop_profit and stop_loss use scale when the value is above zero and
	 * show "-" otherwise. Any other column is returned unchanged.
	 */
	public static String formatValue(String columnName, String value, int scale) {
		if (!"hold_price".equals(columnName) && !"close_price".equals(columnName) && !"open_price".equals(columnName) && !"yester_delay".equals(columnName)
				&& !"margin_freeze".equals(columnName) && !"fee_freeze".equals(columnName) && !"enable_today".equals(columnName) && !"current_balance".equals(columnName)
				&& !"charge_con_buy".equals(columnName) && !"charge_con_sell".equals(columnName) && !"charge_tra_buy".equals(columnName) && !"charge_tra_sell".equals(columnName)
				&& !"avg".equals(columnName) && !"hold_avg".equals(columnName) && !"entrust_price".equals(columnName) && !"other".equals(columnName)
				&& !"freeze".equals(columnName) && !"other_freeze".equals(columnName) && !"price_minchange".equals(columnName) && !"sell_price".equals(columnName)
				&& !"buy_price".equals(columnName) && !"up_price".equals(columnName) && !"down_price".equals(columnName) && !"last_price".equals(columnName)
				// 成交价格
				&& !"business_price".equals(columnName)) {
			if ("froze_margin".equals(columnName) || "froze_fee".equals(columnName) || "margin".equals(columnName) || "charge".equals(columnName) || "balance".equals(columnName)
					|| "zt_fund".equals(columnName) || "close_profitloss".equals(columnName) || "floating_profit".equals(columnName) || "today_fee".equals(columnName)
					|| "today_enable".equals(columnName) || "booking_income".equals(columnName) || "today_caution".equals(columnName) || "today_income".equals(columnName)
					|| "first_balance".equals(columnName) || "last_caution".equals(columnName) || "io_fund".equals(columnName) || "today_balance".equals(columnName)
					|| "yesterday_delay".equals(columnName) || "enable_balance".equals(columnName) || "impawn".equals(columnName)) {
				value = DataUtils.formatNumberString(value, 2);
			} else if ("stop_profit".equals(columnName) || "stop_loss".equals(columnName)) {
				if (DataUtils.parseDoubleSafe(value) > 0.0D) {
					value = DataUtils.formatNumberString(value, scale);
				} else {
					value = "-";
				}
			}
		} else {
			value = DataUtils.formatNumberString(value, scale);
		}
		return value;
	}

	/**
	 * Takes the scale from stockInfo.decimalDigits, or uses 2 when stockInfo is null.
	 */
	public static String formatValue(String columnName, String value, StockInfo stockInfo) {
		int scale = 2;
		if (stockInfo != null) {
			scale = stockInfo.decimalDigits;
		}
		return formatValue(columnName, value, scale);
	}

	/**
	 * Builds one single-row reply per row through getRow. Zero rows give an empty array. A null
	 * argument is logged and gives null.
	 */
	public static ResponseTradeData[] splitRows(ResponseTradeData data) {
		try {
			final int rowCount = data.rowCount;
			ResponseTradeData[] result = new ResponseTradeData[rowCount];

			for (int row = 0; row < rowCount; ++row) {
				result[row] = data.getRow(row);
			}
			return result;
		} catch (Exception e) {
			Log.e("ResponseTradeData", "分解ResponseTradeData发生异常，原因是：" + e.toString(), e);
			return null;
		}
	}

	/**
	 * Sorts the array in place by columnName in row 0, largest first, by swapping pairs. Each pair
	 * is compared as numbers cut down to int, so 3.9 and 3.2 both count as 3 and keep their order.
	 * If either value fails to parse, as "-" does, the pair is compared as strings instead. A null
	 * or empty array gives null.
	 */
	public static ResponseTradeData[] sortRows(ResponseTradeData[] dataArray, String columnName) {
		if (dataArray != null && dataArray.length != 0) {
			final int count = dataArray.length;

			for (int i = 0; i < count - 1; ++i) {
				for (int j = i + 1; j < count; ++j) {
					int valueI = 0;
					int valueJ = 0;
					try {
						valueI = (int) Double.parseDouble(dataArray[i].getValue(columnName, 0));
						valueJ = (int) Double.parseDouble(dataArray[j].getValue(columnName, 0));
						if (valueJ > valueI) {
							ResponseTradeData dataI = dataArray[i];
							ResponseTradeData dataJ = dataArray[j];
							dataArray[i] = dataJ;
							dataArray[j] = dataI;
						}
					} catch (Exception e) {
						if (dataArray[i].getValue(columnName, 0).compareTo(dataArray[j].getValue(columnName, 0)) < 0) {
							ResponseTradeData dataI = dataArray[i];
							ResponseTradeData dataJ = dataArray[j];
							dataArray[i] = dataJ;
							dataArray[j] = dataI;
						}
					}
				}
			}
		} else {
			dataArray = null;
		}
		return dataArray;
	}

	/**
	 * The names are read from indices 2 to columnCount+1. Any
	 * failure, such as a non-numeric count or a short vector, gives null.
	 */
	private static String[] parseColumnNames(Vector data) {
		try {
			int columnCount = Integer.parseInt((String) data.elementAt(0));
			String[] columnNames = new String[columnCount];

			for (int i = 2; i < columnCount + 2; ++i) {
				columnNames[i - 2] = (String) data.elementAt(i);
			}
			return columnNames;
		} catch (Exception e) {
			return null;
		}
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	/**
	 * Returns a copy holding only the rows for which the test is false, so matching rows are
	 * dropped. Comparison is by string order: with ">" and "5", the row "7" is dropped and "10"
	 * kept, because "10" sorts before "5". An unrecognised matchType keeps every row.
	 */
	public final ResponseTradeData filter(String columnName, String str, String matchType) {
		Vector data = new Vector();
		int rowCount = this.rowCount;
		int columnCount = this.columnCount;
		String[] columnNames = this.columnNames;

		for (int col = 0; col < columnCount; ++col) {
			data.add(columnNames[col]);
		}

		int keptRows = 0;

		for (int row = 0; row < rowCount; ++row) {
			String value = this.getValue(columnName, row);
			if (!(((">".equals(matchType)) && (value.compareTo(str) > 0)) || (("<".equals(matchType)) && (value.compareTo(str) < 0)) || ("=".equals(matchType))
					&& (value.compareTo(str) == 0) || ("!=".equals(matchType)) && (value.compareTo(str) != 0) || (("contains".equals(matchType)) && (value.contains(str))))) {
				for (int col = 0; col < columnCount; ++col) {
					data.add(this.getValue(columnNames[col], row));
				}

				++keptRows;
			}
		}

		data.add(0, String.valueOf(keptRows));
		data.add(0, String.valueOf(columnCount));
		// clone carries requestId over, and setData then replaces the copied contents with the
		// kept rows.
		ResponseTradeData filteredData = this.clone();
		filteredData.setData(data);
		return filteredData;
	}

	/**
	 * Reads the raw cell and, for coded columns, replaces it with a RequestBuilder description.
	 * Most codes are first passed through parseIntSafe. bail_type, charge_con_type and delay_type
	 * share describeQuantityMode, and amount and status columns become plain integers. Unlike
	 * getValue, the result is trimmed. A blank result, or any exception, gives "-".
	 */
	public final String getDisplayValue(String columnName, int rowIndex) {
		String value;
		try {
			value = this.parser.getValueAt(columnName, rowIndex);
			if ("eo_flag".equals(columnName)) {
				value = RequestBuilder.describePositionAction(String.valueOf(DataUtils.parseIntSafe(value)));
			} else if ("entrust_status".equals(columnName)) {
				value = RequestBuilder.describeOrderState(String.valueOf(DataUtils.parseIntSafe(value)));
			} else if ("entrust_bs".equals(columnName)) {
				value = RequestBuilder.describeDirection(value);
			} else if ("account_type".equals(columnName)) {
				value = RequestBuilder.describeAccountType(String.valueOf(DataUtils.parseIntSafe(value)));
			} else if ("entrust_type".equals(columnName)) {
				value = RequestBuilder.describeOperation(String.valueOf(DataUtils.parseIntSafe(value)));
			} else if (!"bail_type".equals(columnName) && !"charge_con_type".equals(columnName) && !"delay_type".equals(columnName)) {
				if ("charge_tra_type".equals(columnName)) {
					value = RequestBuilder.describeTradeMode(String.valueOf(DataUtils.parseIntSafe(value)));
				} else if ("order_type".equals(columnName)) {
					value = RequestBuilder.describeEntrustType(value);
				} else if ("trade_type".equals(columnName)) {
					value = RequestBuilder.describeTradeType(value);
				} else if ("max_entrust_amount".equals(columnName) || "min_entrust_amount".equals(columnName) || "max_hold_amount".equals(columnName)
						|| "entrust_amount".equals(columnName) || "entrust_deal".equals(columnName) || "entrust_less".equals(columnName)
						|| "business_amount".equals(columnName) || "hold_amount".equals(columnName) || "hold_enable".equals(columnName) || "froze_amount".equals(columnName)
						|| "open_amount".equals(columnName) || "status".equals(columnName)) {
					value = String.valueOf(DataUtils.parseIntSafe(value));
				}
			} else {
				value = RequestBuilder.describeQuantityMode(String.valueOf(DataUtils.parseIntSafe(value)));
			}

			if ("".equals(value.trim())) {
				value = "-";
			} else {
				value = value.trim();
			}
		} catch (Exception e) {
			value = "-";
			Log.e("ResponseTradeData", "转义服务器数据异常，原因是：" + e.toString(), e);
		}
		return value;
	}

	public final void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * rawData is cleared and refilled rather than replaced, so it stays a separate Vector from the
	 * argument. The counts come from the table, while the names are parsed again from the vector
	 * itself and are null if it is malformed.
	 */
	public final void setData(Vector data) {
		this.rawData.clear();
		this.rawData.addAll(data);
		this.buffer.setValues(data);
		this.rowCount = this.buffer.getRecordCount();
		this.columnCount = this.buffer.getFieldCount();
		this.columnNames = parseColumnNames(data);
	}

	public final int getRequestId() {
		return this.requestId;
	}

	/**
	 * Clamps rowNum: -3 becomes 0, and 9 with 4 rows becomes 3. With zero rows the index ends at
	 * -1. The chosen row and the names are copied into a one-row reply with the same requestId. If
	 * columnNames is null, a clone of the whole reply is returned instead.
	 */
	public final ResponseTradeData getRow(int rowNum) {
		if (rowNum < 0) {
			rowNum = 0;
		}

		if (rowNum >= this.rowCount) {
			rowNum = this.rowCount - 1;
		}

		try {
			final int columnCount = this.columnNames.length;

			Vector data = new Vector();
			data.add(String.valueOf(columnCount));
			data.add(String.valueOf(1));

			for (int col = 0; col < columnCount; ++col) {
				data.add(this.columnNames[col]);
			}

			for (int col = 0; col < columnCount; ++col) {
				data.add(this.getValue(this.columnNames[col], rowNum));
			}

			ResponseTradeData result = new ResponseTradeData();
			result.setData(data);
			result.requestId = this.requestId;
			return result;
		} catch (Exception e) {
			Log.e("ResponseTradeData", "获取指定行的数据出现异常，原因是：" + e.toString(), e);
			return this.clone();
		}
	}

	/**
	 * Returns the cell as stored, untrimmed unless it is blank. A blank cell or any read failure
	 * gives "-", so callers cannot tell an empty cell from a failed read.
	 */
	public final String getValue(String columnName, int rowNum) {
		String value;
		try {
			value = this.parser.getValueAt(columnName, rowNum);
			if ("".equals(value.trim())) {
				value = "-";
			}
		} catch (Exception e) {
			value = "-";
			Log.e("ResponseTradeData", "提取服务器数据异常，原因是：" + e.toString(), e);
		}
		return value;
	}

	public final String[] getColumnNames() {
		return this.columnNames;
	}

	/**
	 * super.clone alone would share parser, table and raw data, so fresh ones are built for the copy.
	 */
	@Override
	public final ResponseTradeData clone() {
		ResponseTradeData newData = null;

		try {
			newData = (ResponseTradeData) super.clone();
		} catch (CloneNotSupportedException ignored) {
			;
		}

		// If super.clone gives nothing, a new instance takes its place with the requestId copied.
		// The fresh parser, table and data below are set in either case.
		if (newData == null) {
			newData = new ResponseTradeData();
			newData.requestId = this.requestId;
		}

		newData.parser = new ResponseResult(new ResponseTable());
		newData.buffer = newData.parser.getTable();
		newData.rawData = new Vector(1);
		// setData refills the copy's own rawData from a snapshot of this one.
		newData.setData(new Vector(this.rawData));
		return newData;
	}

	/**
	 * Parses rawData again on every call. getErrorInfo and getErrorNo call this first and then
	 * read the parser's state.
	 */
	public final boolean hasError() {
		return this.rawData != null ? this.parser.parseResponse(this.rawData) : false;
	}

	/**
	 * With an error, returns the parser's errorInfo. Otherwise returns the error_info cell of row
	 * 0, with the "-" placeholder replaced by a fixed no-information message.
	 */
	public final String getErrorInfo() {
		String errorInfo;
		if (this.hasError()) {
			errorInfo = this.parser.errorInfo;
		} else {
			errorInfo = this.getValue("error_info", 0);
			if ("-".equals(errorInfo)) {
				errorInfo = "未有任何信息提示。";
			}
		}
		return errorInfo;
	}

	/**
	 * Returns error_no from row 0 straight from the parser, without the "-" replacement, when
	 * hasError is true, and "0" otherwise.
	 */
	public final String getErrorNo() {
		String errorNo;
		if (this.hasError()) {
			errorNo = this.parser.getValueAt("error_no", 0);
		} else {
			errorNo = "0";
		}
		return errorNo;
	}

	/**
	 * Returns the internal vector itself. A caller's edits change what hasError, clone and
	 * toString see, without updating the cached counts or names.
	 */
	public final Vector getData() {
		return this.rawData;
	}

	@Override
	public final String toString() {
		return "" + this.rawData;
	}
}

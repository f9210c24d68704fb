/*
 * Builds outgoing request strings and provides static helpers that read positional string vectors
 * and turn protocol codes into Chinese display labels. A request is built by calling beginRequest
 * with the field names, then appendField once per value in the same order, then getRequest. Every
 * token is followed by the U+0001 separator. ResponseTable uses parseIntAt, valueAt and
 * indexOfValue to read replies laid out the same way: field count, record count, names, then
 * values row by row. The describe methods are independent lookups that rebuild their tables on
 * each call.
 */
package com.solsavan.protocol;

import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 请求数据构建器.
 */
public final class RequestBuilder {
    /**
     * The character with code 1; it ends every token, including the last one.
     */
    private static char separatorChar = 1;
    private static String separator = String.valueOf(separatorChar);
	private static int initialCount = 0;
	private static int initialIndex = 0;
	private ResponseTable table = new ResponseTable();
    /**
     * Holds the request being built; beginRequest replaces it, and getRequest reads it without
     * clearing it.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Returns -1 when the vector is null, the index is at or past the end, the element is empty,
     * or Integer.parseInt rejects the text (surrounding spaces included). So ResponseTable sees -1
     * for a missing count.
     */
    public static int parseIntAt(Vector v, int index) {
        int result = -1;
        if (v != null) {
            String sInt = valueAt(v, index);
            if (sInt != null) {
                if (!"".equals(sInt))
					try {
						result = Integer.parseInt(sInt);
					} catch (Exception e1) {}
            }
		}
		return result;
	}
	
	/**
	 * Returns the position of the first element equal to value, or 0 when there is none or the
	 * vector is null, so 0 is ambiguous. ResponseTable checks presence itself first. value must
	 * not be null once the vector has elements.
	 */
	public static int indexOfValue(Vector v, String value) {
		int result = 0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                if (value.equals(v.elementAt(i))) {
                    result = i;
                    break;
                }
            }
		}
		return result;
	}
	
	/**
	 * Maps B, S, E and V to buy, sell, cancel-buy and cancel-sell labels; any other flag, null
	 * included, gives an empty string.
	 */
	public static String describeDirection(String flag) {
		String direction = "";
		if ("B".equals(flag)) {
			direction = "买入";
		} else if ("S".equals(flag)) {
			direction = "卖出";
		} else if ("E".equals(flag)) {
			direction = "撤买";
		} else if ("V".equals(flag)) {
			direction = "撤卖";
		}
		return direction;
	}
	
	/**
	 * Casts the element to String, so a non-string element throws ClassCastException. A negative
	 * index passes the size test and makes elementAt throw.
	 */
	public static String valueAt(Vector v, int index) {
		if (v != null) {
			if (v.size() > index)
				return (String) v.elementAt(index);
			else
				return null;
		}
		return null;
	}
	
	public static String describePositionAction(String action) {
		String result = "";
		if ("0".equals(action)) {
			result = "建仓";
		} else if ("1".equals(action)) {
			result = "平仓";
		} else if ("2".equals(action)) {
			result = "平指定仓单";
		}
		return result;
	}
	
	/**
	 * The null check comes first because Hashtable.get throws on a null key. An unknown code gives
	 * an empty string, not the input.
	 */
	public static String describeOrderState(String state) {
		Hashtable<String, String> dict = new Hashtable<String, String>();
		dict.put("0", "未报");
		dict.put("1", "已委托");
		dict.put("2", "未知");
		dict.put("3", "部成");
		dict.put("4", "部撤");
		dict.put("5", "已撤单");
		dict.put("6", "部成部撤");
		dict.put("7", "已成交");
		dict.put("8", "已废");
		String result = "";
        if (state != null) {
			result = dict.get(state);
			if (result == null) {
				result = "";
			}
		}
		return result;
	}
	
    /**
     * An unknown or null type is returned unchanged, so callers may get the raw code or null back.
     */
    public static String describeAccountType(String actType) {
		HashMap<String, String> dict = new HashMap<String, String>();
        dict.put("0", "资金账号");
        dict.put("1", "股东内码");
        dict.put("2", "交易卡号");
        dict.put("3", "银行账号");
        dict.put("4", "股东账号(沪A)");
        dict.put("5", "股东账号(沪B)");
        dict.put("6", "股东账号(深A)");
        dict.put("7", "股东账号(深B)");
        dict.put("8", "客户账号");
        if (actType != null) {
			String result = dict.get(actType);
			if (result != null)
				return result;
		}
		return actType;
	}
	
    /**
     * Same fallback as describeAccountType: codes outside 0 to 9 come back as given.
     */
    public static String describeOperation(String optId) {
		HashMap<String, String> dict = new HashMap<String, String>();
        dict.put("0", "买卖");
        dict.put("1", "查询");
        dict.put("2", "撤单");
        dict.put("3", "补单");
        dict.put("4", "确认");
        dict.put("5", "大宗");
        dict.put("6", "信用融资");
        dict.put("7", "信用融资");
        dict.put("8", "信用平仓");
        dict.put("9", "信用交易");
		if (optId != null) {
			String result = dict.get(optId);
			if (result != null)
				return result;
		}
		return optId;
	}
	
    public static String describeQuantityMode(String mode) {
		String amountMode = mode;
        if ("1".equals(mode)) {
            amountMode = "按百分比";
        } else if ("2".equals(mode)) {
            amountMode = "按交易数量";
		}
		return amountMode;
	}
	
    public static String describeTradeMode(String tradeMode) {
		String optMode = tradeMode;
        if ("1".equals(tradeMode)) {
            optMode = "单边建仓";
        } else if ("2".equals(tradeMode)) {
            optMode = "单边平仓";
        } else if ("3".equals(tradeMode)) {
            optMode = "双边建平";
        } else if ("4".equals(tradeMode)) {
            optMode = "隔夜建平";
		}
		return optMode;
	}
	
    /**
     * Codes 0, 1 and 2 give editing, listed and delisted labels; other states pass through.
     */
    public static String describeListingStatus(String state) {
		String label = state;
        if ("0".equals(state)) {
            label = "编辑中";
        } else if ("1".equals(state)) {
            label = "上市";
        } else if ("2".equals(state)) {
            label = "退市";
		}
		return label;
	}
	
    /**
     * Unlike the neighbouring lookups, any code outside 0 to 4, null included, becomes the
     * unknown-status label instead of the input.
     */
    public static String describeCustomerStatus(String state) {
		String sState = "";
        if ("0".equals(state)) {
            sState = "正常";
        } else if ("1".equals(state)) {
            sState = "已签约";
        } else if ("2".equals(state)) {
            sState = "已冻结";
        } else if ("3".equals(state)) {
            sState = "已销户";
        } else if ("4".equals(state)) {
            sState = "已开户";
        } else {
            sState = "未知状态";
        }
		return sState;
	}
	
    public static String describeEntrustType(String typ) {
		String modeName = typ;
        if ("1".equals(typ)) {
            modeName = "市价委托";
        } else if ("2".equals(typ)) {
            modeName = "指价委托";
		}
		return modeName;
	}
	
    /**
     * Several codes share a label: 1 to 3 give market-price fill, 6 and 7 give specified-price
     * fill, and 4 and 5 give automatic and manual forced close.
     */
    public static String describeTradeType(String typ) {
		String sTyp = typ;
        if ("1".equals(typ) || "2".equals(typ) || "3".equals(typ)) {
            sTyp = "市价成交";
        } else if ("4".equals(typ)) {
            sTyp = "自动强平";
        } else if ("5".equals(typ)) {
            sTyp = "手动强平";
        } else if ("6".equals(typ) || "7".equals(typ)) {
            sTyp = "指价成交";
		}
		return sTyp;
	}
	
	/**
	 * Logs the whole request at info level; repeated calls return the same text until beginRequest
	 * runs again.
	 */
	public final String getRequest() {
        Log.i("JBaseBoData", "Request："
                + this.buffer.toString());
		return this.buffer.toString();
	}
	
	/**
	 * Drops anything built earlier. Example: fields {"a","b"} give 2, sep, 1, sep, a, sep, b, sep.
	 * The "1" sits where ResponseTable reads the record count. fields must not be null.
	 */
	public final void beginRequest(String[] fields) {
		int fieldCount = fields.length;
		this.buffer = null;
		this.buffer = new StringBuffer();
		this.buffer.append(String.valueOf(fieldCount));
		this.buffer.append(separator);
		this.buffer.append("1");
		this.buffer.append(separator);
		for (int i = 0; i < fieldCount; i++) {
			this.buffer.append(fields[i]);
			this.buffer.append(separator);
		}
	}
	
	/**
	 * Values must follow beginRequest in field-name order, because the reader finds them by
	 * position only. StringBuffer appends a null field as the text null.
	 */
	public final boolean appendField(String field) {
		this.buffer.append(field);
		this.buffer.append(separator);
		return true;
	}
}

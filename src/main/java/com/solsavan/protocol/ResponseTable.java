/*
 * Reads a reply stored as one flat vector of strings: field count, record count, field names, then
 * each record's values in name order. A value is found from its name's position plus one full row
 * (the field count) per record.
 */
package com.solsavan.protocol;

import java.util.Vector;

/**
 *
 * 数据表格类，用来解析服务器返回的数据.
 */
public final class ResponseTable {
    private Vector values = null;
	
    public final int getRecordCount() {
		return RequestBuilder.parseIntAt(this.values, 1);
	}
	
    public final String getValue(String name) {
	    return getValueAt(name, 0);
    }
	
	/**
	 * Returns "" when no vector is set, and null when the name is absent or the computed index
	 * runs past the end.
	 */
	public final String getValueAt(String name, int index) {
		if (this.values == null)
			return "";
        if (this.values != null) {
            int count = 0;
            for (int i = 0; i < this.values.size(); i++) {
                if (!((String) this.values.elementAt(i)).equals(name))
                    count++;
            }
            if (count >= this.values.size())
                return null;
        }
		int idx = RequestBuilder.indexOfValue(this.values, name);
		// Example: for [2, 1, error_no, error_info, 0, ok], error_info sits at 3 and the field
		// count is 2, so record 0 is at 3 + 1*2 = 5, giving ok.
		idx += (index + 1) * getFieldCount();
		return RequestBuilder.valueAt(this.values, idx);
	}
	
	public final void setValues(Vector v) {
		values = v;
	}
	
	public final int getFieldCount() {
		return RequestBuilder.parseIntAt(this.values, 0);
	}
}

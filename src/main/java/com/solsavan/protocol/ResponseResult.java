/*
 * Wraps a ResponseTable and reads the error_no and error_info fields of a reply vector.
 * parseResponse must run before errorCode and errorInfo mean anything; it replaces the table each
 * time and reports whether the reply carries an error.
 */
package com.solsavan.protocol;

import java.util.Vector;

public final class ResponseResult {
	private ResponseTable table;
    private String rawErrorNo;
    private String defaultInfo = "";
    private String defaultCode = "0";
    public String errorCode = "";
    public String errorInfo;
	
	public ResponseResult(ResponseTable table) {
		this.table = table;
	}
	public final ResponseTable getTable() {
		return table;
	}
	/**
	 * A missing table and a missing field both become an empty string.
	 */
	public final String getValueAt(String name, int index) {
		String result = "";
		if(null != table) {
			result = table.getValueAt(name, index);
			result = (null != result) ? result : "";
		}
		return result;
	}
	
    /**
     * Returns false only when error_no is absent or exactly "0". A null vector returns true with
     * empty errorCode and errorInfo, because getValue then yields "". A cast or lookup exception
     * is printed and also ends in true.
     */
    public final boolean parseResponse(Vector v) {
        this.table = null;
        this.table = new ResponseTable();
        try {
            this.table.setValues(v);
            this.rawErrorNo = table.getValue("error_no");
            if (this.rawErrorNo != null) {
				this.errorCode = this.rawErrorNo.trim();
			}
            if ((this.rawErrorNo == null)
                    || (this.rawErrorNo.equals("0")))
				return false;
            // An error without error_info is still an error; its errorInfo is then empty.
            if (v != null) {
                // Counts elements other than error_info; a count equal to the size means the field
                // is absent.
                int count = 0;
                for (int i = 0; i < v.size(); i++) {
                    if (!((String) v.elementAt(i)).equals("error_info"))
                        count++;
                }
                if (count >= v.size()) {
					this.errorInfo = "";
					return true;
				}
			}
			this.errorInfo = this.table.getValue("error_info");
        } catch (Exception ex) {
			System.out.println("xml 解析错误");
		}
		return true;
	}
}

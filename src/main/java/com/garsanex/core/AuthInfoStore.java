package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthInfoStore {
    final QuoteApp owner;
    public String prefName;
    public byte[] authInfo;
    public int compressFlag = 0;
    public int originalLength = 0;

    public AuthInfoStore(QuoteApp app) {
        this.owner = app;
        this.prefName = "AUTHINFO129";
        this.authInfo = null;
    }

    /**
     * An empty or missing stored string leaves every field unchanged; compressFlag and
     * originalLength are read only when data exists. Always returns false.
     */
    public final boolean load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        String aryAuthInfo = prefs.getString("aryAuthInfo", "");
        if (!aryAuthInfo.equals("")) {
            this.compressFlag = prefs.getInt("iCompress", 0);
            this.originalLength = prefs.getInt("iOrgLen", 0);
            this.authInfo = QuoteApp.decode(aryAuthInfo);
        }

        return false;
    }
}

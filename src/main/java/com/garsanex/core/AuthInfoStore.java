package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthInfoStore {
    final QuoteApp owner;
    public String prefsName;
    public byte[] authData;
    public int compress = 0;
    public int originalLength = 0;

    public AuthInfoStore(QuoteApp app) {
        this.owner = app;
        this.prefsName = "AUTHINFO129";
        this.authData = null;
    }

    /**
     * An empty or missing stored string leaves every field unchanged; compress and
     * originalLength are read only when data exists. Always returns false.
     */
    public final boolean load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        String aryAuthInfo = prefs.getString("aryAuthInfo", "");
        if (!aryAuthInfo.equals("")) {
            this.compress = prefs.getInt("iCompress", 0);
            this.originalLength = prefs.getInt("iOrgLen", 0);
            this.authData = QuoteApp.decode(aryAuthInfo);
        }

        return false;
    }
}

/*
 * Stores one byte array together with a stock length in the SEL129 preferences. save encodes both
 * and commits them, always returning true. load decodes the array and keeps the stored length in
 * stockLen.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class SelectionStore {
    private QuoteApp owner;
    private int stockLen;
    private String prefName;

    public SelectionStore(QuoteApp app) {
        this.owner = app;
        this.prefName = "SEL129";
        this.stockLen = 0;
    }

    public final boolean save(byte[] selection, int stockLength) {
        // Mode 0 is the value of Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefName, 0).edit();
        editor.putInt("stockLen", stockLength);
        editor.putString("bSel", QuoteApp.encode(selection));
        editor.commit();
        return true;
    }

    protected final byte[] load() {
        byte[] selection = null;
        SharedPreferences sharedPreferences = this.owner.context.getSharedPreferences(this.prefName, 0);
        // The length is kept only in the field; load returns just the decoded array.
        this.stockLen = sharedPreferences.getInt("stockLen", 0);
        selection = QuoteApp.decode(sharedPreferences.getString("bSel", ""));
        return selection;
    }
}

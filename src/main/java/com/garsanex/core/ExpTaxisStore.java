/*
 * Saves and restores two byte arrays, allLoad and focus, as encoded strings in the EXPTAXIS129
 * preferences, each stored beside its length. load decodes an array only when its stored length is
 * nonzero. save first takes the lengths from any non-null arrays, then writes all four keys in one
 * commit.
 */
package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Same layout as ForeignTaxisStore but stored in EXPTAXIS129: each byte array is saved together with
 * its length.
 */
public final class ExpTaxisStore {
    private QuoteApp owner;
    private int allLoadLength;
    private int focusLength;
    private String prefName;
    public byte[] allLoad;
    public byte[] focus;

    public ExpTaxisStore(QuoteApp app) {
        this.owner = app;
        this.prefName = "EXPTAXIS129";
        this.allLoadLength = 0;
        this.focusLength = 0;
        this.allLoad = null;
        this.focus = null;
    }

    public final void load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        this.allLoadLength = prefs.getInt("allLoadLen", 0);
        // A zero or missing length skips decoding, so allLoad keeps whatever value it already
        // held.
        if (0 != this.allLoadLength) {
            this.allLoad = QuoteApp.decode(prefs.getString("allLoad", ""));
        }

        this.focusLength = prefs.getInt("focuLen", 0);
        // The same rule applies to focus: a zero or missing focuLen leaves the field as it was.
        if (this.focusLength != 0) {
            this.focus = QuoteApp.decode(prefs.getString("focu", ""));
        }

    }

    public final void save() {
        if (this.allLoad != null) {
            this.allLoadLength = this.allLoad.length;
        }

        if (this.focus != null) {
            this.focusLength = this.focus.length;
        }

        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("allLoadLen", this.allLoadLength);
        editor.putString("allLoad", QuoteApp.encode(this.allLoad));
        editor.putInt("focuLen", this.focusLength);
        editor.putString("focu", QuoteApp.encode(this.focus));
        // commit writes synchronously, so the values are stored before save returns.
        editor.commit();
    }
}

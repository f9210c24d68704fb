/*
 * Stores the same allLoad and focus arrays, with their lengths and the same keys as ExpTaxisStore,
 * but under FOREIGNTAXIS129. load decodes an array only when its stored length is nonzero. save
 * takes the lengths from any non-null arrays and then commits all four keys together.
 */
package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class ForeignTaxisStore {
    private QuoteApp owner;
    private int allLoadLength;
    private int focusLength;
    /**
     * The store name is the only thing that keeps these values apart from ExpTaxisStore, which
     * writes identical keys.
     */
    private String prefName;
    public byte[] allLoad;
    public byte[] focus;

    public ForeignTaxisStore(QuoteApp app) {
        this.owner = app;
        this.prefName = "FOREIGNTAXIS129";
        this.allLoadLength = 0;
        this.focusLength = 0;
        this.allLoad = null;
        this.focus = null;
    }

    public final void load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        // 读取全量加载字节数组的长度，若缺失则视为 0（无数据）
        this.allLoadLength = prefs.getInt("allLoadLen", 0);
        if (this.allLoadLength != 0) {
            // Only a nonzero stored length triggers decoding; otherwise allLoad keeps its current
            // value, which is null on a first load.
            this.allLoad = QuoteApp.decode(prefs.getString("allLoad", ""));
        }
        // 读取焦点字节数组的长度，若缺失则视为 0（无数据）
        this.focusLength = prefs.getInt("focuLen", 0);
        if (this.focusLength != 0) {
            this.focus = QuoteApp.decode(prefs.getString("focu", ""));
        }
    }

    public final void save() {
        // 写入前刷新全量加载数组对应的字节长度，保证与实际数组内容一致
        if (this.allLoad != null) {
            this.allLoadLength = this.allLoad.length;
        }
        // 写入前刷新焦点数组对应的字节长度，保证与实际数组内容一致
        if (this.focus != null) {
            this.focusLength = this.focus.length;
        }
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("allLoadLen", this.allLoadLength);
        editor.putString("allLoad", QuoteApp.encode(this.allLoad));
        editor.putInt("focuLen", this.focusLength);
        editor.putString("focu", QuoteApp.encode(this.focus));
        // All four keys go out in a single synchronous commit, so lengths and strings are written
        // together.
        editor.commit();
    }
}

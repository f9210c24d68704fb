/*
 * Keeps three limit values and three remove values for the kline display in the KLINE129
 * preferences. load reads them, save writes them and publishes them, and refresh turns them into
 * the published arrays. refresh fills defaults either from TradeSettings or from fixed numbers. It
 * changes the fields only in memory, so those defaults are stored only if save runs afterwards.
 */
package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.TradeSettings;

/**
 * Holds three limit values and three remove values under the rmsKline* and rmsklinRemove* keys.
 * save and refresh also publish them to QuoteApp.klineLimits and QuoteApp.klineRemoves.
 */
public final class KlineConfig {
    private QuoteApp owner;
    private String prefName;
    /**
     * A limit of 0 counts as unset; refresh uses defaults only when all six fields are 0.
     */
    public int klineLimit1;
    public int klineLimit2;
    public int klineLimit3;
    public int klineRemove1;
    public int klineRemove2;
    public int klineRemove3;

    public KlineConfig(QuoteApp app) {
        this.owner = app;
        this.prefName = "KLINE129";
        this.klineLimit1 = 0;
        this.klineLimit2 = 0;
        this.klineLimit3 = 0;
        this.klineRemove1 = 0;
        this.klineRemove2 = 0;
        this.klineRemove3 = 0;
    }

    /**
     * Missing keys read as 0, so on a first run all six fields stay 0, the case that refresh
     * treats as unset.
     */
    public final void load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        this.klineLimit1 = prefs.getInt("rmsKline1", 0);
        this.klineLimit2 = prefs.getInt("rmsKline2", 0);
        this.klineLimit3 = prefs.getInt("rmsKline3", 0);
        this.klineRemove1 = prefs.getInt("rmsklinRemove1", 0);
        this.klineRemove2 = prefs.getInt("rmsklinRemove2", 0);
        this.klineRemove3 = prefs.getInt("rmsklinRemove3", 0);
    }

    public final void save() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rmsKline1", this.klineLimit1);
        editor.putInt("rmsKline2", this.klineLimit2);
        editor.putInt("rmsKline3", this.klineLimit3);
        editor.putInt("rmsklinRemove1", this.klineRemove1);
        editor.putInt("rmsklinRemove2", this.klineRemove2);
        editor.putInt("rmsklinRemove3", this.klineRemove3);
        editor.commit();
        // New arrays are published, so later changes to the fields do not reach QuoteApp until the
        // next save or refresh.
        QuoteApp.klineLimits = new int[]{this.klineLimit1, this.klineLimit2, this.klineLimit3};
        QuoteApp.klineRemoves = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3};
    }

    /**
     * 当所有配置项均为 0 时填入默认值，否则沿用已保存的值，
     * 并将结果写入 {@link QuoteApp#klineLimits} 与 {@link QuoteApp#klineRemoves}。
     */
    public final void refresh() {
        if (this.klineLimit1 == 0 && this.klineLimit2 == 0 && this.klineLimit3 == 0
                && this.klineRemove1 == 0 && this.klineRemove2 == 0 && this.klineRemove3 == 0) {
            // With TradeSettings.quoteOpen the defaults are copied from the first three entries of
            // its arrays; otherwise the limits become 5, 10 and 20 with no removes.
            if (TradeSettings.quoteOpen) {
                this.klineLimit1 = TradeSettings.klineLimits[0];
                this.klineLimit2 = TradeSettings.klineLimits[1];
                this.klineLimit3 = TradeSettings.klineLimits[2];
                this.klineRemove1 = TradeSettings.klineRemoves[0];
                this.klineRemove2 = TradeSettings.klineRemoves[1];
                this.klineRemove3 = TradeSettings.klineRemoves[2];
            } else {
                this.klineLimit1 = 5;
                this.klineLimit2 = 10;
                this.klineLimit3 = 20;
                this.klineRemove1 = 0;
                this.klineRemove2 = 0;
                this.klineRemove3 = 0;
            }
            QuoteApp.klineLimits = new int[]{this.klineLimit1, this.klineLimit2, this.klineLimit3};
            QuoteApp.klineRemoves = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3};
        } else {
            // Once any field is nonzero, the saved limits are published as they are, and only the
            // removes can be replaced.
            QuoteApp.klineLimits = new int[]{this.klineLimit1, this.klineLimit2, this.klineLimit3};
            if (TradeSettings.quoteOpen) {
                // Saved removes are replaced by TradeSettings.klineRemoves when the first two are
                // both zero or the third is zero.
                if (this.klineRemove1 != 0 || this.klineRemove2 != 0) {
                    // Example with quoteOpen: saved removes 3, 4, 0 have a zero third value, so
                    // all three take the TradeSettings.klineRemoves values; 3, 4, 5 are kept and
                    // published in a new array.
                    if (this.klineRemove3 == 0) {
                        this.klineRemove1 = TradeSettings.klineRemoves[0];
                        this.klineRemove2 = TradeSettings.klineRemoves[1];
                        this.klineRemove3 = TradeSettings.klineRemoves[2];
                        // QuoteApp.klineRemoves here refers to the TradeSettings array itself, not
                        // a new one, so a later write through either reference is seen by both.
                        QuoteApp.klineRemoves = TradeSettings.klineRemoves;
                    } else {
                        QuoteApp.klineRemoves = new int[]{this.klineRemove1, this.klineRemove2, this.klineRemove3};
                    }
                } else {
                    this.klineRemove1 = TradeSettings.klineRemoves[0];
                    this.klineRemove2 = TradeSettings.klineRemoves[1];
                    this.klineRemove3 = TradeSettings.klineRemoves[2];
                    QuoteApp.klineRemoves = TradeSettings.klineRemoves;
                }
            } else {
                // Without quoteOpen the published removes are three zeros, while the fields keep
                // their saved values and a later save still writes those.
                QuoteApp.klineRemoves = new int[3];
            }
        }

    }
}

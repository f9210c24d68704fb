/*
 * Keeps trade login settings in memory and persists them in a private SharedPreferences file (mode
 * 0); load() reads back every key that save() writes, so the two key lists must stay in step.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class TradeSettings {
   private QuoteApp owner;
   private String prefName;
   public String tradePassword;
   private String userId;
   private String userPassword;
   public int saveType;
   public int connectFlag;
   private int tradeOkFlag;
   private int entrustNumber;
   public int tradeSelection;

   /**
    * These defaults hold only until load() runs. load() has its own fallbacks, so a key missing
    * from storage gives saveType 0 and tradeSelection 1 instead of the constructor's 1 and 0.
    */
   public TradeSettings(QuoteApp host) {
      this.owner = host;
      this.prefName = "trade129";
      this.userId = "";
      this.userPassword = "";
      this.saveType = 1;
      this.connectFlag = 0;
      this.tradePassword = "";
      this.tradeOkFlag = 1;
      this.entrustNumber = 1;
      this.tradeSelection = 0;
   }

   public final void load() {
      SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, 0);
      this.userId = prefs.getString("TradeUserID", "");
      // Both passwords are written only in sealed form and opened on read; save() seals them with
      // the matching SealedText.seal.
      this.userPassword = SealedText.open(prefs.getString("TradeUserPW", ""));
      this.saveType = prefs.getInt("SaveTrade", 0);
      this.connectFlag = prefs.getInt("ConTrade", 0);
      // The risk-notice flag is a static on com.util.TradeSettings rather than an instance field,
      // so loading here changes it for every user of that class.
      com.util.TradeSettings.skipRiskNotice = prefs.getInt("ShowRisk", 0);
      this.tradePassword = SealedText.open(prefs.getString("tradePwd", ""));
      this.tradeOkFlag = prefs.getInt("TradeOK", 1);
      this.entrustNumber = prefs.getInt("EntrustNumber", 1);
      this.tradeSelection = prefs.getInt("m_iTradeSel", 1);
   }

   public final void save() {
      SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefName, 0).edit();
      editor.putString("TradeUserID", this.userId);
      editor.putString("TradeUserPW", SealedText.seal(this.userPassword));
      editor.putInt("SaveTrade", this.saveType);
      editor.putInt("ConTrade", this.connectFlag);
      editor.putInt("ShowRisk", com.util.TradeSettings.skipRiskNotice);
      editor.putString("tradePwd", SealedText.seal(this.tradePassword));
      editor.putInt("TradeOK", this.tradeOkFlag);
      editor.putInt("EntrustNumber", this.entrustNumber);
      editor.putInt("m_iTradeSel", this.tradeSelection);
      // commit() writes synchronously and returns whether the write succeeded; that result is
      // ignored here.
      editor.commit();
   }
}

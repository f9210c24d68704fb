/*
 * Holds the user's login details and app options for one QuoteApp and keeps them in the private
 * "market129" preferences file. load() reads every field, opening the stored password with
 * SealedText, and also pushes values into shared static settings: the HTTP timeout into
 * TradeSettings, a server override into TradeSettings when operationType is 2, and the landscape
 * drawer height into ViewConfig. save() writes the fields back and takes the drawer height from
 * ViewConfig, not from a field.
 */
package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.TradeSettings;
import com.view.ViewConfig;

public final class UserSettings {
	private QuoteApp owner;
	private String prefsName;

	public String userId;
	public String userPassword;
	public int cmConnection;
	public int saveType;
	public int serverSelection;
	public int noticeFlag;
	public int goUpFlag;
	public String version;
	public int savedClient;
	public int buttonCheck;
	public int enterType;
	public int autoLogin;
	public int fontSize;
	public int httpTimer;
	/**
	 * These private values are only read from and written back to the file by this class;
	 * operationType also decides the server override in load().
	 */
	private int loadOperation;
	private int operationType;
	private int rowHeight;
	private int authServer;
	public int firstRun;
	public int firstCrash;
	private String noticeText;
	private int maxConnections;
	public int storageMode;
	public int debugMode;
	public int protocolMode;

	/**
	 * httpTimer starts at 30, matching the load default, but TradeSettings sees it only once
	 * load() runs; storageMode, debugMode and protocolMode stay 0.
	 */
	public UserSettings(QuoteApp owner) {
		this.owner = owner;
		this.prefsName = "market129";

		this.userId = "";
		this.userPassword = "";
		this.cmConnection = 0;
		this.saveType = 0;
		this.serverSelection = 0;
		this.noticeFlag = 0;
		this.goUpFlag = 0;
		this.version = "";
		this.savedClient = 0;
		this.buttonCheck = 0;
		this.enterType = 0;
		this.autoLogin = 0;
		this.httpTimer = 30;
		this.loadOperation = 0;
		this.operationType = 0;
		this.rowHeight = 0;
		this.authServer = 0;
		this.firstRun = 0;
		this.firstCrash = 0;
		this.noticeText = "";
		this.maxConnections = 0;
	}

	/**
	 * Missing keys take the defaults given here. autoLogin defaults to 1 on load although the
	 * constructor sets 0. fontSize is never set by the constructor, so it is 0 until loaded.
	 */
	public final void load() {
		SharedPreferences settings = this.owner.context.getSharedPreferences(
				this.prefsName, Context.MODE_PRIVATE);
		this.userId = settings.getString("UserID", "");
		this.userPassword = SealedText.open(settings.getString("UserPW", ""));
		this.cmConnection = settings.getInt("CmCon", 0);
		this.saveType = settings.getInt("SaveType", 0);
		this.serverSelection = settings.getInt("SerSel", 0);
		this.noticeFlag = settings.getInt("Notice", 0);
		this.goUpFlag = settings.getInt("showGoUp", 0);
		this.version = settings.getString("strVer", "");
		this.savedClient = settings.getInt("SaveSelClient", 0);
		this.enterType = settings.getInt("SaveEnterType", 0);
		this.fontSize = settings.getInt("SavaFont", 0);
		this.autoLogin = settings.getInt("SaveAuto", 1);
		this.httpTimer = settings.getInt("HttpTimer", 30);
		this.loadOperation = settings.getInt("LoadOpertion", 0);
		this.operationType = settings.getInt("OperationType", 0);
		this.rowHeight = settings.getInt("RowHeihg", 0);
		this.authServer = settings.getInt("AuthServer", 0);
		// Copied after reading, so a stored HttpTimer of 60 sets TradeSettings.timeoutSeconds to
		// 60, and no stored key gives 30.
		TradeSettings.timeoutSeconds = this.httpTimer;
		this.firstRun = settings.getInt("FirstRun", 0);
		this.firstCrash = settings.getInt("FirstCrash", 0);
		this.noticeText = settings.getString("notice", "");
		this.maxConnections = settings.getInt("MaxConNumber", 0);
		this.storageMode = settings.getInt("StorageMode", 0);
		this.debugMode = settings.getInt("DebugMode", 0);
		this.protocolMode = settings.getInt("ProtocolMode", 0);
		this.buttonCheck = settings.getInt("ButtonCheck", 0);
		// Any other operationType leaves TradeSettings.serverIp as it was; it is not reset.
		if (this.operationType == 2) {
			TradeSettings.serverIp = "10.0.0.200";
		}
		// The drawer height is kept only in ViewConfig and becomes 0 when the key is missing.
		ViewConfig.landDrawerHeight = settings.getInt("landdrawerheight", 0);
	}

	public final void save() {
		// Writes every field, the password sealed (SealedText), and commit() blocks until the write
		// is stored.
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
				this.prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("UserID", this.userId);
		// load() opens this with SealedText.open, so the stored value reads back only through that
		// pair.
		editor.putString("UserPW", SealedText.seal(this.userPassword));
		editor.putInt("CmCon", this.cmConnection);
		editor.putInt("SaveType", this.saveType);
		editor.putInt("SerSel", this.serverSelection);
		editor.putInt("Notice", this.noticeFlag);
		editor.putInt("showGoUp", this.goUpFlag);
		editor.putString("strVer", this.version);
		editor.putInt("SaveSelClient", this.savedClient);
		editor.putInt("SaveEnterType", this.enterType);
		editor.putInt("SavaFont", this.fontSize);
		editor.putInt("SaveAuto", this.autoLogin);
		editor.putInt("HttpTimer", this.httpTimer);
		editor.putInt("LoadOpertion", this.loadOperation);
		editor.putInt("OperationType", this.operationType);
		editor.putInt("RowHeihg", this.rowHeight);
		editor.putInt("AuthServer", this.authServer);
		editor.putInt("FirstRun", this.firstRun);
		editor.putInt("FirstCrash", this.firstCrash);
		editor.putString("notice", this.noticeText);
		editor.putInt("MaxConNumber", this.maxConnections);
		editor.putInt("StorageMode", this.storageMode);
		editor.putInt("DebugMode", this.debugMode);
		editor.putInt("ProtocolMode", this.protocolMode);
		// Read from ViewConfig at save time, so a height changed there since load() is the one
		// stored.
		editor.putInt("landdrawerheight", ViewConfig.landDrawerHeight);
		editor.putInt("ButtonCheck", this.buttonCheck);
		editor.commit();
	}
}

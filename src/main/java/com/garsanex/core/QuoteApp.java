package com.garsanex.core;

import android.content.Context;

import com.util.DataCodec;

/**
 * The app's settings: every preferences store, created once by
 * com.util.TradeSettings.initQuoteApp and reached as TradeSettings.quoteApp.
 * One store may be reached under several member names, as its callers name it.
 */
public final class QuoteApp {

	/** K-line moving-average periods, published by KlineConfig.save() and refresh(). */
	public static int[] klineLimits;
	public static int[] klineRemoves;

	public final Context context;

	/** "market129": login, display and connection settings. */
	public final UserSettings marketSettings;
	public final UserSettings display;
	public final UserSettings userSettings;

	/** "params129": the measured screen layout. */
	public final LayoutPrefs viewConfig;

	public final AuthInfoStore authStore;
	public final UserInfoStore rightStore;
	public final SelectionStore localStocks;
	public final GprsStats gprsStats;
	public final KlineConfig klineConfig;
	public final SavedListStore blockLists;
	public final KlineNormStore indicators;
	public final StockTaxisStore stockTaxis;
	public final ExpTaxisStore expTaxis;
	public final ForeignTaxisStore foreignTaxis;
	public final TokenStore tokenStore;

	/** "tradeaccount129": the trade login account. */
	public final TradeAccount accountStore;
	public final TradeAccount savedLogin;

	/** "trade129": trade login options (save flag, server index, risk notice). */
	public final TradeSettings loginConfig;
	public final TradeSettings loginSettings;

	/** Column layouts of the quote lists by kind (QuoteDataTable.setViewMode); loaded by JMarketView. */
	public final ColumnLayout defaultLayout = new ColumnLayout(this, "default"), tradeLayout = new ColumnLayout(this, "trade"),
			quoteLayout = new ColumnLayout(this, "quote"), detailLayout = new ColumnLayout(this, "detail"),
			specialLayout = new ColumnLayout(this, "special");

	/** The auth-server connection of the quote client (set by JMain). */
	public AuthConnection connector;

	public QuoteApp(Context context) {
		this.context = context;
		this.marketSettings = new UserSettings(this);
		this.display = this.marketSettings;
		this.userSettings = this.marketSettings;
		this.viewConfig = new LayoutPrefs(this);
		this.authStore = new AuthInfoStore(this);
		this.rightStore = new UserInfoStore(this);
		this.localStocks = new SelectionStore(this);
		this.gprsStats = new GprsStats(this);
		this.klineConfig = new KlineConfig(this);
		this.blockLists = new SavedListStore(this);
		this.indicators = new KlineNormStore(this);
		this.stockTaxis = new StockTaxisStore(this);
		this.expTaxis = new ExpTaxisStore(this);
		this.foreignTaxis = new ForeignTaxisStore(this);
		this.tokenStore = new TokenStore(this);
		this.accountStore = new TradeAccount(this);
		this.savedLogin = this.accountStore;
		this.loginConfig = new TradeSettings(this);
		this.loginSettings = this.loginConfig;

		// JMain reads marketSettings.firstCrash before it loads the store itself.
		this.marketSettings.load();
		this.viewConfig.load();
		this.klineConfig.load();
		this.klineConfig.refresh();
		this.loginConfig.load();
		this.tokenStore.load();
	}

	/** Byte values kept in preferences as Base64 text (DataCodec). */
	public static String encode(byte[] data) {
		return DataCodec.encodeBytes(data);
	}

	public static byte[] decode(String text) {
		return DataCodec.decodeBytes(text);
	}
}

/*
 * Works the market menu's setup and exit items on a logged-in screen. Column setup is changed on
 * its own screen; the market screen started from it must then rebuild the session's quote table in
 * the new column order. Help, notice, token and exit are each checked by the intent, dialog or
 * toast they produce. The token entry is checked both in the token store and in the saved
 * preferences.
 */
package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.QuoteDataTable;
import com.market.protocol.FuturesNowData;
import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** M8: the list column setup, help, product notice, trade token and exit of the market screen. */
public class MarketSettingsTest extends MarketSupport {

	@Test
	public void columnSetupShowsOnReturn() throws Exception {
		JMarketView market = loginToBoard("有色金属");
				// This table belongs to the session, which the market screen opened later is
				// expected to refill.
				QuoteDataTable table = market.quoteSession.taxisModule;
		// 抬头设置: 涨跌 unticked, 成交量 moved first; back on the market the board shows that layout
		market.onOptionsItemSelected(menu(market).findItem(412));
		JQuoteTaxisTitleSetUp columns = next(market, JQuoteTaxisTitleSetUp.class);
		assertEquals("涨跌", columns.list.getItemAtPosition(2));
		columns.list.setItemChecked(2, false);
		assertEquals("成交量", columns.list.getItemAtPosition(6));
		// A long click moves the item up one place: 成交量 goes from position 6 to 5, so the header
		// below has it before 卖价.
		columns.list.getOnItemLongClickListener().onItemLongClick(columns.list, null, 6, 6);
		assertEquals("成交量", columns.list.getItemAtPosition(5));
		button(columns, 0).performClick();
		back(columns);
		// Kept so that the wait below ends only once a new cells array and the grid have been
		// built for the new layout.
		FuturesNowData[] old = table.cells;
		JMarketView shown = next(columns, JMarketView.class);
		waitFor(() -> table.cells != old && table.grid != null);
		String header = "";
		// Each name gets a trailing space, so the expected prefix ends in one too; the unticked 涨跌
		// must not appear between 涨幅 and 买价.
		for (int j = 0; j < table.columnKinds.length; j++) {
			header += ColumnCatalog.columnNames[table.columnKinds[j]] + " ";
		}
		assertTrue(header, header.startsWith("名称 最新 涨幅 买价 成交量 卖价 "));
		assertEquals(34816, mode(shown));
	}

	@Test
	public void helpNoticeAndExit() throws Exception {
		JMarketView market = loginToMarket();
		// 帮助说明: the help address in the browser
		market.onOptionsItemSelected(menu(market).findItem(419));
		Intent help = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertTrue(help.getDataString().startsWith("http://"));
		// 产品通告: the notice of the login
		market.onOptionsItemSelected(menu(market).findItem(421));
		assertEquals("欢迎使用演示行情，价格数据来自本机。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 令牌管理 without the token right: said so
		ShadowToast.reset();
		market.onOptionsItemSelected(menu(market).findItem(420));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您尚未开通此功能"));
		// 退出系统: asked first, then the session and the screen end
		market.onOptionsItemSelected(menu(market).findItem(407));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出系统吗？", shadowOf(exit).getMessage().toString());
		press(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(market.isFinishing());
		assertTrue(!market.quoteSession.loggedIn);
	}

	@Test
	public void tokenIsAskedForAndSaved() throws Exception {
		// Unlike demo, this user is expected to get the guide dialog and then the entry dialog.
		JMarketView market = loginToMarket("token", "222222");
		market.onOptionsItemSelected(menu(market).findItem(420));
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交易令牌说明", shadowOf(guide).getTitle().toString());
		press(guide, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) entry.findViewById(R.id.token_edit)).setText("T123");
		press(entry, DialogInterface.BUTTON_POSITIVE);
		assertEquals("T123", TradeSettings.quoteApp.tokenStore.token);
		assertEquals("T123", RuntimeEnvironment.getApplication().getSharedPreferences("TOKEN129", 0).getString("token", ""));
		// The flag is static, so it is reset here to keep it from reaching later tests.
		TradeSettings.tokenEnabled = false;
	}
}

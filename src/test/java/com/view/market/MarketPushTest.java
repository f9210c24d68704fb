/*
 * Checks that data and messages the quote server sends unasked reach a logged-in market screen.
 * The first test only polls while the board's first row, and then the tick list, change. The
 * second has QuoteServer.tell send an error, a kick and an exit message in turn. It then checks
 * the toast or dialog shown, the session's loggedIn flag and which screens finish or start.
 */
package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteTable;
import com.util.TradeSettings;
import com.view.JMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.QuoteServer;

/** M9: the server's pushes move the page shown; its exit, error and kick messages reach the user. */
public class MarketPushTest extends MarketSupport {

	@Test
	public void quotesAndTicksArePushed() throws Exception {
		JMarketView market = loginToBoard("有色金属");
				QuoteDataTable table = market.quoteSession.taxisModule;
		// waitFor stops after about 400 polls of 25 ms without failing, so the assert after it is
		// what reports a push that never came.
		int time = table.cells[0].updateTime;
		waitFor(() -> table.cells[0].updateTime != time);
		assertTrue(table.cells[0].updateTime != time);

		key(market, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> mode(market) == 33792);
		market.onOptionsItemSelected(menu(market).findItem(36608));
		QuoteTable ticks = market.quoteSession.tickModule;
		// getTicks is null until the first tick reply; the later lambdas call it again on each
		// poll because a push may replace the array.
		waitFor(() -> ticks.getTicks() != null);
		int count = ticks.getTicks().length;
		int last = ticks.getTicks()[count - 1].time;
		waitFor(() -> ticks.getTicks()[ticks.getTicks().length - 1].time != last);
		// Greater, not just different: the newest pushed tick must carry a later time than the
		// last one seen.
		assertTrue(ticks.getTicks()[ticks.getTicks().length - 1].time > last);
	}

	/**
	 * Takes the latest dialog first, so the wait ends only when a new one appears; if none does in
	 * time, that same earlier dialog, possibly null, is returned.
	 */
	static AlertDialog told(int type, int kind, String text) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		QuoteServer.tell(Integer.parseInt(TradeSettings.quotePort), type, kind, text);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void errorKickAndExitMessages() throws Exception {
		// an error message is shown; the session goes on
		JMarketView market = loginToMarket();
		QuoteServer.tell(Integer.parseInt(TradeSettings.quotePort), 300, 1, "行情数据延迟");
		waitFor(() -> "行情数据延迟".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("行情数据延迟", ShadowToast.getTextOfLatestToast());
		assertTrue(market.quoteSession.loggedIn);

		// kicked while the news show: said there; 确定 goes back to the login screen
		shadowOf((ListView) market.topPanel).performItemClick(1);
		JQuoteNewsTitle news = next(market, JQuoteNewsTitle.class);
		AlertDialog kicked = told(351, 0, "另一处登录");
		// The dialog shows the app's own wording rather than the text sent, so only that wording
		// is checked.
		assertTrue(shadowOf(kicked).getMessage().toString().contains("已在别处登录"));
		press(kicked, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(market.quoteSession.loggedIn);
		assertTrue(news.isFinishing());
		// The JMain start is recorded on the market screen, not on the news screen that was
		// showing.
		assertEquals(JMain.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());

		// the server's exit: the session ends at once, said so
		JMarketView again = loginToMarket();
		AlertDialog ended = told(3, 0, "");
		// The session has already ended when told returns, before any button of the dialog is
		// pressed.
		assertFalse(again.quoteSession.loggedIn);
		assertEquals("行情服务器已结束本次连接，请重新登录！", shadowOf(ended).getMessage().toString());
		press(ended, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(again.isFinishing());
	}
}

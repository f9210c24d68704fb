package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.garsanex.core.QuoteProcess;
import com.market.protocol.FuturesNowData;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.QuoteServers;

/** M1, M2, M6: empty own selection, refresh, ticks and back, and the exit question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketMenuTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	@Test
	public void refreshTicksBackAndExit() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		QuoteProcess session = market.quoteSession;
		ListView home = (ListView) market.topPanel;

		// an empty own selection only says so; the home page stays
		session.stockCodes.removeAllElements();
		shadowOf(home).performItemClick(0);
		MarketHomeTest.waitFor(() -> "当前没有自选！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("当前没有自选！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, home.getVisibility());

		// 刷新行情 asks the board again
		MarketListTest.openBoard(market, "有色金属");
		FuturesNowData[] before = session.taxisModule.cells;
		shadowOf(market).clickMenuItem(408);
		MarketHomeTest.waitFor(() -> session.taxisModule.cells != before);
		assertTrue(session.taxisModule.cells != before);

		// 成交明细, then the back button returns to the board
		shadowOf(market).clickMenuItem(36608);
		MarketHomeTest.waitFor(() -> session.futuresModule.getTicks() != null);
		assertEquals(36608, session.currentMode & 0xFF00);
		market.findViewById(R.id.quotebutton5).performClick();
		MarketHomeTest.waitFor(() -> (session.currentMode & 0xFF00) == 34816);
		assertEquals(34816, session.currentMode & 0xFF00);
		assertEquals(View.VISIBLE, market.quoteView.getVisibility());

		// Back twice: the home page, then the exit question
		market.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MarketHomeTest.waitFor(() -> JMarketView.mode == 1);
		assertEquals(View.VISIBLE, home.getVisibility());
		market.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(exit);
		assertEquals("确定退出系统吗？", shadowOf(exit).getMessage().toString());
	}
}

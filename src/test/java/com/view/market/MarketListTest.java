package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.FuturesNowData;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.QuoteServers;

/** M2: a board's list sorted by a column, paged, and the code search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class MarketListTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	static void openBoard(JMarketView market, String name) throws Exception {
		QuoteProcess session = market.quoteSession;
		int board = -1;
		for (int i = 0; i < session.stockList.length; i++) {
			if (session.stockList[i].menuName.trim().equals(name)) {
				board = i;
			}
		}
		assertTrue(name, board >= 0);
		session.taxisModule.dataDate = -1;
		shadowOf((ListView) market.topPanel).performItemClick(3 + board);
		MarketHomeTest.waitFor(() -> session.taxisModule.dataDate >= 0);
	}

	static void tap(JMarketView market, int x, int y) {
		long t = SystemClock.uptimeMillis();
		market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The shown dialog listing code search hits, if any. */
	static AlertDialog hitList() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null
					&& ((AlertDialog) d).getListView().getAdapter() != null
					&& ((AlertDialog) d).getListView().getAdapter().getCount() > 1) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static float changeRate(FuturesNowData cell) {
		float ref = cell.prevClose != 0.0F ? cell.prevClose : cell.prevSettlement;
		return (cell.latestPrice - ref) / ref;
	}

	@Test
	public void boardIsSortedPagedAndSearched() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		QuoteProcess session = market.quoteSession;
		openBoard(market, "农产品");
		QuoteDataTable table = session.taxisModule;
		int rows = table.cells.length;
		assertTrue("a page shorter than the board", rows < 6);
		String first = table.grid.cells[1][0].view.getText();
		assertTrue(first.length() > 0);

		// tap the 涨幅 header: the board comes back as a ranking by change rate
		int column = -1;
		for (int j = 0; j < table.columnKinds.length; j++) {
			if (table.columnKinds[j] == 15) {
				column = j;
			}
		}
		int x = 0;
		while (table.grid.columnAt(x) != column) {
			x++;
		}
		FuturesNowData[] unsorted = table.cells;
		tap(market, x + 2, 2);
		MarketHomeTest.waitFor(() -> table.cells != unsorted && table.cells != null && table.cells.length > 0);
		assertTrue(table.blockMode);
		for (int i = 1; i < table.cells.length; i++) {
			assertTrue(changeRate(table.cells[i - 1]) >= changeRate(table.cells[i]));
		}

		// the next page holds the rest of the board
		int firstPage = table.cells.length;
		FuturesNowData[] page0 = table.cells;
		market.quoteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		MarketHomeTest.waitFor(() -> table.cells != page0 && table.cells != null);
		assertEquals(1, table.pageIndex);
		assertEquals(6 - firstPage, table.cells.length);

		// code search: C F on the letter pad, 查询: the one hit opens its minute chart
		shadowOf(market).clickMenuItem(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.Btnzimu).performClick();
		dialog.findViewById(R.id.CBtn).performClick();
		dialog.findViewById(R.id.FBtn).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MarketHomeTest.waitFor(() -> (session.currentMode & 0xFF00) == 33792);
		assertTrue(DataUtils.bytesToTrimmedString(session.currentStock.head.code).startsWith("CF"));

		// several hits (60): the hits are listed and the one picked is opened
		shadowOf(market).clickMenuItem(500);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.Btn6).performClick();
		dialog.findViewById(R.id.Btn0).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog[] found = new AlertDialog[1];
		MarketHomeTest.waitFor(() -> (found[0] = hitList()) != null);
		AlertDialog hits = found[0];
		assertTrue(hits.getListView().getAdapter().getCount() > 1);
		String picked = hits.getListView().getAdapter().getItem(0).toString();
		shadowOf(hits).clickOnItem(0);
		MarketHomeTest.waitFor(() -> picked.contains(DataUtils.bytesToTrimmedString(session.currentStock.head.code)));
		assertTrue(picked, picked.contains(DataUtils.bytesToTrimmedString(session.currentStock.head.code)));
		assertEquals(33792, session.currentMode & 0xFF00);
	}
}

package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.FuturesNowData;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** M2: a board's quote list, ranked by a column both ways, paged and refreshed; the code search. */
@Config(qualifiers = "w320dp-h320dp")
public class MarketListTest extends MarketSupport {

	static float changeRate(FuturesNowData cell) {
		float ref = cell.prevClose != 0.0F ? cell.prevClose : cell.prevSettlement;
		return (cell.latestPrice - ref) / ref;
	}

	/** Taps the header of the column showing that kind and waits for the ranking it asks for. */
	static void tapHeader(JMarketView market, int kind) throws Exception {
		QuoteDataTable table = market.quoteSession.taxisModule;
		int column = -1;
		for (int j = 0; j < table.columnKinds.length; j++) {
			if (table.columnKinds[j] == kind) {
				column = j;
			}
		}
		int x = 0;
		while (table.grid.columnAt(x) != column) {
			x++;
		}
		FuturesNowData[] before = table.cells;
		tap(market, x + 2, 2);
		waitFor(() -> table.cells != before && table.cells != null && table.cells.length > 0);
	}

	@Test
	public void boardRankedPagedAndRefreshed() throws Exception {
		JMarketView market = loginToBoard("农产品");
				QuoteDataTable table = market.quoteSession.taxisModule;
		assertTrue("a page shorter than the board", table.cells.length < 6);
		assertTrue(table.grid.cells[1][0].view.getText().length() > 0);

		// the 涨幅 header ranks the board by change rate, down; once more, up
		tapHeader(market, 15);
		assertTrue(table.blockMode);
		for (int i = 1; i < table.cells.length; i++) {
			assertTrue(changeRate(table.cells[i - 1]) >= changeRate(table.cells[i]));
		}
		tapHeader(market, 15);
		for (int i = 1; i < table.cells.length; i++) {
			assertTrue(changeRate(table.cells[i - 1]) <= changeRate(table.cells[i]));
		}

		// right: the next page holds the rest of the board; left: the first page again
		int firstPage = table.cells.length;
		FuturesNowData[] page0 = table.cells;
		key(market, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor(() -> table.cells != page0);
		assertEquals(1, table.pageIndex);
		assertEquals(6 - firstPage, table.cells.length);
		FuturesNowData[] page1 = table.cells;
		key(market, KeyEvent.KEYCODE_DPAD_LEFT);
		waitFor(() -> table.cells != page1);
		assertEquals(0, table.pageIndex);
		assertEquals(firstPage, table.cells.length);

		// 刷新行情 asks the board again
		FuturesNowData[] shown = table.cells;
		market.onOptionsItemSelected(menu(market).findItem(408));
		waitFor(() -> table.cells != shown);
		assertTrue(table.cells != shown);
	}

	static String codes(QuoteDataTable table) {
		Set<String> codes = new TreeSet<>();
		for (FuturesNowData cell : table.cells) {
			codes.add(DataUtils.bytesToTrimmedString(cell.base.head.code));
		}
		return codes.toString();
	}

	/** The text the list shows in the first row's column of that kind. */
	static String shown(QuoteDataTable table, int kind) {
		for (int j = 0; j < table.columnKinds.length; j++) {
			if (table.columnKinds[j] == kind) {
				return table.grid.cells[1][j].view.getText();
			}
		}
		return null;
	}

	@Test
	public void boardAndMarketShowTheirOwnRows() throws Exception {
		JMarketView market = loginToMarket("ceo", "654321");
		QuoteDataTable table = market.quoteSession.taxisModule;
		openBoard(market, "有色金属");
		assertEquals("[AL1703, CU1703, CU1705, ZN1703]", codes(table));

		// a falling row: one minus sign in 涨跌 and 涨幅
		table.cells[0].latestPrice = table.cells[0].prevClose - 50;
		table.refreshCells();
		assertEquals("-50", shown(table, 2));
		assertTrue(shown(table, 15), shown(table, 15).matches("-\\d.*"));

		back(market);
		openBoard(market, "上海期货");
		assertEquals("[AL1703, AU1706, CU1703, CU1705, ZN1703]", codes(table));
		back(market);
		openBoard(market, "上证A股");
		tapHeader(market, 15);
		back(market);
		openBoard(market, "有色金属");
		assertTrue(table.blockMode);
		assertEquals("[AL1703, CU1703, CU1705, ZN1703]", codes(table));
	}

	static void search(JMarketView market, int... keys) {
		market.onOptionsItemSelected(menu(market).findItem(500));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int k : keys) {
			dialog.findViewById(k).performClick();
		}
		press(dialog, DialogInterface.BUTTON_POSITIVE);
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

	@Test
	public void codeSearchOneSeveralOrNoHit() throws Exception {
		JMarketView market = loginToBoard("有色金属");
		QuoteProcess session = market.quoteSession;
		
		// nothing typed, or a code no symbol has: said so, the list stays
		search(market);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		search(market, R.id.Btn9, R.id.Btn9, R.id.Btn9);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNull(hitList());
		assertEquals(34816, mode(market));

		// C F on the letter pad: the one hit opens its minute chart
		search(market, R.id.Btnzimu, R.id.CBtn, R.id.FBtn);
		waitFor(() -> mode(market) == 33792);
		assertTrue(DataUtils.bytesToTrimmedString(session.currentStock.head.code).startsWith("CF"));

		// 60: the hits are listed and the one picked is opened
		search(market, R.id.Btn6, R.id.Btn0);
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> (found[0] = hitList()) != null);
		String picked = found[0].getListView().getAdapter().getItem(1).toString();
		shadowOf(found[0]).clickOnItem(1);
		waitFor(() -> picked.contains(DataUtils.bytesToTrimmedString(session.currentStock.head.code)));
		assertTrue(picked, picked.contains(DataUtils.bytesToTrimmedString(session.currentStock.head.code)));
		assertEquals(33792, mode(market));
		// 添加自选 on its page adds the symbol found
		session.stockCodes.removeAllElements();
		market.onOptionsItemSelected(menu(market).findItem(401));
		assertEquals(1, session.stockCodes.size());
		assertTrue(picked, picked.contains(MarketSelfListTest.code(session, 0)));
	}
}

package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.PhoneSymbol;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** M3: the own selection: added to, shown with prices, moved, deleted, and there at the next login. */
public class MarketSelfListTest extends MarketSupport {

	static String code(QuoteProcess session, int i) {
		return DataUtils.bytesToTrimmedString(((PhoneSymbol) session.stockCodes.elementAt(i)).head.code);
	}

	@Test
	public void addShowMoveDeleteAndKeep() throws Exception {
		JMarketView market = loginToBoard("有色金属");
		QuoteProcess session = market.quoteSession;
		session.stockCodes.removeAllElements();
		QuoteDataTable table = session.taxisModule;
		String firstName = table.grid.cells[1][0].view.getText();

		// 添加自选 on the first row, then on the row tapped
		market.onOptionsItemSelected(menu(market).findItem(401));
		int y = table.grid.getHeaderHeight() + table.grid.getRowHeight() + table.grid.getRowHeight() / 2;
		tap(market, 5, y);
		assertEquals(2, table.highlightRow);
		market.onOptionsItemSelected(menu(market).findItem(401));
		assertEquals(2, session.stockCodes.size());
		String a = code(session, 0);
		String b = code(session, 1);

		// 自选: the two with their prices
		market.findViewById(R.id.quotebutton2).performClick();
		waitFor(() -> table.cells != null && table.cells.length == 2 && table.cells[1].latestPrice > 0);
		assertEquals(28672, mode(market));
		assertEquals(firstName, table.grid.cells[1][0].view.getText());

		// 下移自选 on the first row: the two change places
		table.highlightRow = 1;
		market.onOptionsItemSelected(menu(market).findItem(411));
		waitFor(() -> code(session, 0).equals(b));
		assertEquals(b, code(session, 0));
		assertEquals(a, code(session, 1));

		// 删除自选: the ticked entry goes
		market.onOptionsItemSelected(menu(market).findItem(402));
		JQuoteSelTaxiSetup setup = next(market, JQuoteSelTaxiSetup.class);
		setup.list.setItemChecked(0, true);
		button(setup, 0).performClick();
		assertEquals(1, session.stockCodes.size());
		assertEquals(1, ((ListView) setup.list).getAdapter().getCount());

		// the next login has the list as it was left
		JMarketView again = loginToMarket();
		assertNotSame(session, again.quoteSession);
		assertEquals(1, again.quoteSession.stockCodes.size());
		assertEquals(a, code(again.quoteSession, 0));
	}

	@Test
	public void emptySelfListSaysSo() throws Exception {
		JMarketView market = loginToMarket();
		market.quoteSession.stockCodes.removeAllElements();
		shadowOf((ListView) market.topPanel).performItemClick(0);
		waitFor(() -> "当前没有自选！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("当前没有自选！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, market.topPanel.getVisibility());
	}
}

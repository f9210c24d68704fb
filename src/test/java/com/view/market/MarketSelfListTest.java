package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.PhoneSymbol;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.QuoteServers;

/** M3: symbols added to the own selection show in its list, move, and are deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketSelfListTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	static String code(Object symbol) {
		return DataUtils.bytesToTrimmedString(((PhoneSymbol) symbol).head.code);
	}

	@Test
	public void addShowMoveAndDelete() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		QuoteProcess session = market.quoteSession;
		session.stockCodes.removeAllElements();
		MarketListTest.openBoard(market, "有色金属");
		QuoteDataTable table = session.taxisModule;
		String firstName = table.grid.cells[1][0].view.getText();

		shadowOf(market).clickMenuItem(401);
		int y = table.grid.getHeaderHeight() + table.grid.getRowHeight() + table.grid.getRowHeight() / 2;
		MarketListTest.tap(market, 5, y);
		assertEquals(2, table.highlightRow);
		shadowOf(market).clickMenuItem(401);
		assertEquals(2, session.stockCodes.size());
		String a = code(session.stockCodes.elementAt(0));
		String b = code(session.stockCodes.elementAt(1));

		market.findViewById(R.id.quotebutton2).performClick();
		MarketHomeTest.waitFor(() -> table.cells != null && table.cells.length == 2 && table.cells[1].latestPrice > 0);
		assertEquals(28672, session.currentMode & 0xFF00);
		assertEquals(firstName, table.grid.cells[1][0].view.getText());

		// 下移自选 on the first row: the two change places
		table.highlightRow = 1;
		shadowOf(market).clickMenuItem(411);
		MarketHomeTest.waitFor(() -> code(session.stockCodes.elementAt(0)).equals(b));
		assertEquals(b, code(session.stockCodes.elementAt(0)));
		assertEquals(a, code(session.stockCodes.elementAt(1)));

		// 删除自选 opens the delete screen; the ticked entry goes
		shadowOf(market).clickMenuItem(402);
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JQuoteSelTaxiSetup.class.getName(), next.getComponent().getClassName());
		JQuoteSelTaxiSetup setup = Robolectric.buildActivity(JQuoteSelTaxiSetup.class, next).setup().get();
		setup.list.setItemChecked(0, true);
		setup.findViewById(android.R.id.content);
		LinearLayout root = (LinearLayout) ((android.view.ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
		LinearLayout buttons = (LinearLayout) root.getChildAt(1);
		((Button) buttons.getChildAt(0)).performClick();
		assertEquals(1, session.stockCodes.size());
		assertEquals(a, code(session.stockCodes.elementAt(0)));
		assertEquals(1, ((ListView) setup.list).getAdapter().getCount());
	}
}

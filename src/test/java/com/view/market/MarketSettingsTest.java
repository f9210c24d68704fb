package com.view.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.FuturesNowData;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.QuoteServers;

/** M5, M8: list column setup, chart indicators and averages, and Back to the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketSettingsTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	static Button button(android.app.Activity activity, int index) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		LinearLayout buttons = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
		return (Button) buttons.getChildAt(index);
	}

	@Test
	public void columnsIndicatorsAveragesAndBack() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		QuoteProcess session = market.quoteSession;
		MarketListTest.openBoard(market, "有色金属");
		QuoteDataTable table = session.taxisModule;

		// 抬头设置: 涨跌 unticked and saved; back on the market the board has no such column
		shadowOf(market).clickMenuItem(412);
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JQuoteTaxisTitleSetUp.class.getName(), next.getComponent().getClassName());
		JQuoteTaxisTitleSetUp columns = Robolectric.buildActivity(JQuoteTaxisTitleSetUp.class, next).setup().get();
		assertTrue(columns.list.isItemChecked(2));
		columns.list.setItemChecked(2, false);
		button(columns, 0).performClick();
		columns.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(columns).getNextStartedActivity();
		FuturesNowData[] old = table.cells;
		market = Robolectric.buildActivity(JMarketView.class, back).setup().get();
		JMarketView shown = market;
		MarketHomeTest.waitFor(() -> table.cells != old && table.grid != null);
		assertEquals(View.VISIBLE, shown.quoteView.getVisibility());
		for (int j = 0; j < table.columnKinds.length; j++) {
			assertTrue(table.columnKinds[j] != 2);
		}
		assertEquals(ColumnCatalog.columnNames[1], table.grid.cells[0][1].view.getText().replace("<", ""));

		// to the K-line: indicator menu, indicator setup, average setup
		market.quoteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		MarketHomeTest.waitFor(() -> session.trendModule.count > 0);
		market.findViewById(R.id.quotebutton3).performClick();
		MarketHomeTest.waitFor(() -> session.cacheModule.count > 0);
		shadowOf(market).clickMenuItem(404);
		AlertDialog indicators = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(indicators).clickOnItem(1);
		assertEquals(441, ColumnCatalog.currentSubIndicator);

		shadowOf(market).clickMenuItem(403);
		next = shadowOf(market).getNextStartedActivity();
		JQuoteKlineNorm norm = Robolectric.buildActivity(JQuoteKlineNorm.class, next).setup().get();
		for (int i = 0; i < norm.entries.length; i++) {
			norm.list.setItemChecked(i, i == 2 || i == 4);
		}
		button(norm, 0).performClick();
		assertArrayEquals(new int[] { 442, 444 }, ChartQuoteView.subIndicatorIds);
		assertEquals(442, ColumnCatalog.currentSubIndicator);

		shadowOf(market).clickMenuItem(405);
		next = shadowOf(market).getNextStartedActivity();
		JQuoteKLineAverage average = Robolectric.buildActivity(JQuoteKLineAverage.class, next).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) average.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("3");
		((EditText) form.getChildAt(3)).setText("6");
		((EditText) form.getChildAt(5)).setText("9");
		button(average, 0).performClick();
		assertArrayEquals(new int[] { 3, 6, 9 }, QuoteApp.klineLimits);

		// Back: chart -> list -> home page
		market.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MarketHomeTest.waitFor(() -> (session.currentMode & 0xFF00) == 34816);
		market.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MarketHomeTest.waitFor(() -> JMarketView.mode == 1);
		assertEquals(View.VISIBLE, market.topPanel.getVisibility());
		assertFalse(market.quoteView.getVisibility() == View.VISIBLE);
	}
}

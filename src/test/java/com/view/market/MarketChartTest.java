package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garsanex.core.KLineParams;
import com.garsanex.core.QuoteProcess;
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

/** M4-M7: minute chart, K-line chart, tick list and news of a symbol picked on a board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketChartTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	static void draw(JMarketView market) {
		Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		market.quoteView.draw(new Canvas(bitmap));
	}

	@Test
	public void minuteKLineTicksAndNews() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		QuoteProcess session = market.quoteSession;
		MarketListTest.openBoard(market, "有色金属");

		// M4: the confirm key on the selected row opens its minute chart
		market.quoteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		MarketHomeTest.waitFor(() -> session.trendModule.data != null && session.trendModule.count > 0);
		assertEquals(33792, session.currentMode & 0xFF00);
		assertNotNull(market.quoteView.minuteView);
		draw(market);

		// M5: the third quote button turns the minute chart into the day K-line
		market.findViewById(R.id.quotebutton3).performClick();
		MarketHomeTest.waitFor(() -> session.cacheModule.bars != null && session.cacheModule.count > 0);
		assertEquals(35072, session.currentMode & 0xFF00);
		assertEquals(10, KLineParams.period);
		draw(market);
		// a tap on the title line: the next period (week)
		session.cacheModule.bars = null;
		MarketListTest.tap(market, 5, 3);
		MarketHomeTest.waitFor(() -> session.cacheModule.bars != null);
		assertEquals(11, KLineParams.period);
		int before = com.garsanex.core.ColumnCatalog.currentSubIndicator;
		market.quoteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(before != com.garsanex.core.ColumnCatalog.currentSubIndicator);
		draw(market);

		// M6: 成交明细 lists the ticks
		shadowOf(market).clickMenuItem(36608);
		MarketHomeTest.waitFor(() -> session.futuresModule.getTicks() != null && session.futuresModule.getGrid() != null);
		assertEquals(36608, session.currentMode & 0xFF00);
		draw(market);
		String time = session.futuresModule.getGrid().cells[1][0].view.getText();
		assertTrue(time, time.contains(":"));

		// M7: 资讯 opens the news list; a title opens its article; back returns to the ticks
		shadowOf(market).clickMenuItem(415);
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JQuoteNewsTitle.class.getName(), next.getComponent().getClassName());
		JQuoteNewsTitle news = Robolectric.buildActivity(JQuoteNewsTitle.class, next).setup().get();
		MarketHomeTest.waitFor(() -> session.newsModule.items.size() > 0);
		ListView titles = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) news
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertTrue(titles.getAdapter().getCount() > 0);
		shadowOf(titles).performItemClick(0);
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(news).getNextStartedActivity();
		assertEquals(JMarketView.class.getName(), back.getComponent().getClassName());
		JMarketView again = Robolectric.buildActivity(JMarketView.class, back).setup().get();
		assertEquals(36608, session.currentMode & 0xFF00);
		assertEquals(2, JMarketView.mode);
		draw(again);
	}
}

package com.view.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garsanex.core.CacheModule;
import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.KLineParams;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteProcess;
import com.garsanex.core.QuoteTable;
import com.garsanex.core.TrendCache;
import com.util.DataUtils;
import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** M4-M6: the minute chart, the K-line chart with its setup screens, and the tick list of a symbol. */
public class MarketChartTest extends MarketSupport {

	/** Logs in, opens a board and the minute chart of its first symbol. */
	static JMarketView minuteChart() throws Exception {
		JMarketView market = loginToBoard("有色金属");
				TrendCache trend = market.quoteSession.trendModule;
		key(market, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> trend.data != null && trend.count > 0);
		return market;
	}

	static JMarketView kLineChart() throws Exception {
		JMarketView market = minuteChart();
		CacheModule bars = market.quoteSession.cacheModule;
		market.findViewById(R.id.quotebutton3).performClick();
		waitFor(() -> bars.bars != null && bars.count > 0);
		return market;
	}

	@Test
	public void minuteChartOfTheSelectedRow() throws Exception {
		JMarketView market = minuteChart();
		QuoteProcess session = market.quoteSession;
		assertEquals(33792, mode(market));
		// the minutes traded so far today, each with its price
		TrendCache trend = session.trendModule;
		assertTrue(trend.count > 1);
		assertTrue(trend.data.prices[0] > 0 && trend.data.prices[trend.count - 1] > 0);
		String code = DataUtils.bytesToTrimmedString(session.currentStock.head.code);
		assertTrue(drawn(market).get(0), drawn(market).get(0).contains(code));
		// right: the cursor on the first minute, with its price and volume
		key(market, KeyEvent.KEYCODE_DPAD_RIGHT);
		String point = DataUtils.formatFloat(trend.data.prices[0], session.currentStock.digits) + " / "
				+ trend.data.volumes[0];
		assertTrue(drawn(market).contains(point));
		// Back: the board list the chart came from
		back(market);
		waitFor(() -> mode(market) == 34816);
		assertEquals(34816, mode(market));
	}

	@Test
	public void kLinePeriodsIndicatorsAndZoom() throws Exception {
		JMarketView market = kLineChart();
		CacheModule cache = market.quoteSession.cacheModule;
		assertEquals(35072, mode(market));
		assertEquals(10, KLineParams.period);
		assertTrue(drawn(market).get(0).startsWith("日线"));
		// a tap on the title line: the week bars
		cache.bars = null;
		tap(market, 5, 3);
		waitFor(() -> cache.bars != null);
		assertEquals(11, KLineParams.period);
		assertTrue(drawn(market).get(0).startsWith("周线"));
		// left: the next sub indicator; up: fewer bars on the page
		int indicator = ColumnCatalog.currentSubIndicator;
		key(market, KeyEvent.KEYCODE_DPAD_LEFT);
		assertNotEquals(indicator, ColumnCatalog.currentSubIndicator);
		int page = cache.pageSize;
		key(market, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(cache.pageSize < page);
		// 技术指标: the indicator picked shows under the bars
		market.onOptionsItemSelected(menu(market).findItem(404));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(441, ColumnCatalog.currentSubIndicator);
		List<String> texts = drawn(market);
		assertEquals("MACD", texts.get(texts.size() - 1));
		// Back: the board list the chart came from
		back(market);
		waitFor(() -> mode(market) == 34816);
		assertEquals(34816, mode(market));
	}

	@Test
	public void kLineIndicatorsPastTheFirstFive() throws Exception {
		JMarketView market = kLineChart();
		CacheModule cache = market.quoteSession.cacheModule;
		float[] volume = ChartQuoteView.indicatorLines(440, cache.bars, cache.count)[0];
		// 技术指标: BOLL and DMI draw under their own names, with values of their own
		for (int which : new int[] { 6, 13 }) {
			market.onOptionsItemSelected(menu(market).findItem(404));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			List<String> texts = drawn(market);
			assertEquals(which == 6 ? "BOLL" : "DMI", texts.get(texts.size() - 1));
			int id = ColumnCatalog.currentSubIndicator;
			assertFalse(Arrays.equals(volume, ChartQuoteView.indicatorLines(id, cache.bars, cache.count)[0]));
		}
		// no indicator divides by zero on a short series
		for (int id = 440; id <= 460; id++) {
			for (int count : new int[] { 1, 2, cache.count }) {
				for (float[] line : ChartQuoteView.indicatorLines(id, cache.bars, count)) {
					for (float value : line) {
						assertTrue(id + " " + count, Float.isFinite(value));
					}
				}
			}
		}
	}

	@Test
	public void indicatorAndAverageSetup() throws Exception {
		JMarketView market = kLineChart();
		// 指标设置: the indicators ticked are the ones listed
		market.onOptionsItemSelected(menu(market).findItem(403));
		JQuoteKlineNorm norm = next(market, JQuoteKlineNorm.class);
		for (int i = 0; i < norm.entries.length; i++) {
			norm.list.setItemChecked(i, i == 2 || i == 4);
		}
		button(norm, 0).performClick();
		assertArrayEquals(new int[] { 442, 444 }, ChartQuoteView.subIndicatorIds);
		assertEquals(442, ColumnCatalog.currentSubIndicator);
		TradeSettings.quoteApp.indicators.load();
		assertArrayEquals(new int[] { 442, 444 }, TradeSettings.quoteApp.indicators.focusSorts);

		// 均线设置: a day count out of range is refused; three good ones are kept
		market.onOptionsItemSelected(menu(market).findItem(405));
		JQuoteKLineAverage average = next(market, JQuoteKLineAverage.class);
		ViewGroup form = (ViewGroup) ((ViewGroup) average.findViewById(android.R.id.content)).getChildAt(0);
		int[] before = QuoteApp.klineLimits.clone();
		((EditText) form.getChildAt(1)).setText("0");
		button(average, 0).performClick();
		assertArrayEquals(before, QuoteApp.klineLimits);
		((EditText) form.getChildAt(1)).setText("3");
		((EditText) form.getChildAt(3)).setText("6");
		((EditText) form.getChildAt(5)).setText("9");
		button(average, 0).performClick();
		assertArrayEquals(new int[] { 3, 6, 9 }, QuoteApp.klineLimits);
		back(average);
		JMarketView again = next(average, JMarketView.class);
		waitFor(() -> again.quoteSession.cacheModule.count > 0);
		assertEquals(35072, mode(again));
	}

	@Test
	public void tickListPagesAndGoesBack() throws Exception {
		JMarketView market = minuteChart();
		QuoteTable ticks = market.quoteSession.tickModule;
		market.onOptionsItemSelected(menu(market).findItem(36608));
		waitFor(() -> ticks.getTicks() != null && ticks.getGrid() != null);
		assertEquals(36608, mode(market));
		String newest = ticks.getGrid().cells[1][0].view.getText();
		assertTrue(newest, newest.contains(":"));
		// right: older ticks; left: the newest again
		key(market, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(ticks.getPosition() > 0);
		assertTrue(ticks.getGrid().cells[1][0].view.getText().contains(":"));
		key(market, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, ticks.getPosition());
		// 返回: the minute chart it came from
		market.findViewById(R.id.quotebutton5).performClick();
		waitFor(() -> mode(market) == 33792);
		assertEquals(33792, mode(market));
		// 成交明细 again, its reply read before the command ends: the reply stands
		CountDownLatch holding = new CountDownLatch(1);
		Thread main = Thread.currentThread();
		Thread sending = new Thread(() -> replyFirst(main, market.quoteSession, ticks, holding));
		sending.start();
		holding.await();
		market.onOptionsItemSelected(menu(market).findItem(36608));
		sending.join();
		assertNotNull(ticks.getTicks());
	}

	static boolean blockedOn(Thread thread, Object lock) {
		ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(thread.getId());
		return info != null && info.getThreadState() == Thread.State.BLOCKED && info.getLockInfo() != null
				&& info.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock);
	}

	/**
	 * Keeps the tick request in its socket's send until the session's timer lock, which sendPacket
	 * takes right after sending, is held; that lock is then held until the reply has been read.
	 */
	static void replyFirst(Thread main, QuoteProcess session, QuoteTable ticks, CountDownLatch holding) {
		long end = System.currentTimeMillis() + 3000;
		CountDownLatch locked = new CountDownLatch(1);
		Thread timerLock = new Thread(() -> {
			synchronized (session) {
				locked.countDown();
				while (ticks.getTicks() == null && System.currentTimeMillis() < end) {
					Thread.onSpinWait();
				}
			}
		});
		Object socket = session.quoteConnection.socketConnection;
		synchronized (socket) {
			holding.countDown();
			// blocked on the socket itself: a moment's wait for the timer lock before the send is not it
			while (!blockedOn(main, socket) && System.currentTimeMillis() < end) {
				Thread.onSpinWait();
			}
			timerLock.start();
			try {
				locked.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

package com.view.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;
import com.view.market.MarketSupport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** M8 (system part): the settings popup, traffic statistics, system state, upgrade and about. */
public class SystemScreensTest extends MarketSupport {

	private static long received(android.app.Activity screen) {
		Matcher count = Pattern.compile("接收流量：(\\d+) 字节").matcher(text(screen));
		assertTrue(count.find());
		return Long.parseLong(count.group(1));
	}

	static String text(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.system_text)).getText().toString();
	}

	@Test
	public void settingsPopupAndTrafficWithReset() throws Exception {
		JMarketView market = loginToMarket();
		shadowOf((ListView) market.topPanel).performItemClick(2);
		JQuoteChildSetUp child = next(market, JQuoteChildSetUp.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(child.popup.isShowing());
		ListAdapter items = ((GridView) child.popup.getContentView().findViewById(R.id.menuGridChange)).getAdapter();
		assertEquals(8, items.getCount());
		assertEquals("流量统计", items.getItem(1));
		((GridView) child.popup.getContentView().findViewById(R.id.menuGridChange)).performItemClick(null, 1, 1);
		assertTrue(!child.popup.isShowing());

		// the counters the quote traffic moved; 清零 starts them again
		JQuoteGprs gprs = next(market, JQuoteGprs.class);
		// the auth and quote login replies each count as the packet they are
		assertTrue(text(gprs), text(gprs).contains("发送数据包：2\n接收数据包：2\n"));
		// pushes go on counting while the test runs, so the screen's count is read before and after
		long received = received(gprs);
		assertTrue(received > 0);
		gprs.findViewById(R.id.gprs_reset).performClick();
		assertTrue(text(gprs), received(gprs) < received);
		// and saved: the sent packets as well as the received ones
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("GPRS129", 0);
		assertEquals(0, saved.getInt("cmnetSendDataCount", -1));
		back(gprs);
		assertTrue(gprs.isFinishing());
		next(gprs, JMarketView.class);
	}

	@Test
	public void systemStateUpgradeAndAbout() throws Exception {
		JMarketView market = loginToMarket("ceo", "654321");
		market.menuHandler.runCommand(market, 418);
		JQuoteSystemState state = next(market, JQuoteSystemState.class);
		assertTrue(text(state), text(state).contains("用户：ceo\n"));
		assertTrue(text(state), text(state).contains("127.0.0.1:" + TradeSettings.quotePort));

		market.menuHandler.runCommand(market, 416);
		JQuoteGoUp goUp = next(market, JQuoteGoUp.class);
		assertTrue(text(goUp).contains("http://127.0.0.1/"));
		goUp.findViewById(R.id.goup_button).performClick();
		assertEquals("http://127.0.0.1/", shadowOf(goUp).getNextStartedActivity().getDataString());

		market.menuHandler.runCommand(market, 422);
		JProductAbout about = next(market, JProductAbout.class);
		assertTrue(text(about).contains(about.getString(R.string.app_name)));
		back(about);
		next(about, JMarketView.class);
	}
}

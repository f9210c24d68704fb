package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtavia.trade.JDialog;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.QuoteServers;

/** The trade button of a quote page: the risk notice comes first, with the symbol chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTradeEntryTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	@Test
	public void tradeButtonShowsTheRiskNotice() throws Exception {
		JMarketView market = MarketHomeTest.loginToMarket();
		MarketListTest.openBoard(market, "有色金属");
		market.findViewById(R.id.quotebutton4).performClick();
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JDialog.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("iType", -1));
		assertEquals("风险提示:", next.getStringExtra("title"));
		assertEquals("CU1703", market.quoteSession.lastLoginCode.trim());
	}
}

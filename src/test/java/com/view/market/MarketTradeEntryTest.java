/*
 * Opens a board, presses the quote page's trade button and checks that the next screen is JDialog,
 * started as a risk notice, with the chosen symbol kept on the session.
 */
package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtavia.trade.JDialog;
import com.view.android.xinhuadazong.R;

import org.junit.Test;

/** The trade button of a quote page: the risk notice comes first, with the symbol chosen. */
public class MarketTradeEntryTest extends MarketSupport {

	@Test
	public void tradeButtonShowsTheRiskNotice() throws Exception {
		JMarketView market = loginToBoard("有色金属");
				market.findViewById(R.id.quotebutton4).performClick();
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JDialog.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("iType", -1));
		assertEquals("风险提示:", next.getStringExtra("title"));
		// trim() drops any padding around the stored code.
		assertEquals("CU1703", market.quoteSession.lastTradeCode.trim());
	}
}

package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** M7: the news titles, an article, and Back to the market page the news was opened from. */
public class MarketNewsTest extends MarketSupport {

	@Test
	public void newsListArticleAndBack() throws Exception {
		String[] second = Files.readAllLines(Paths.get("stubs/news.txt"), StandardCharsets.UTF_8).get(2).split("\t");
		JMarketView market = loginToBoard("有色金属");
		market.onOptionsItemSelected(menu(market).findItem(415));
		JQuoteNewsTitle news = next(market, JQuoteNewsTitle.class);
		waitFor(() -> news.titleList.getAdapter().getCount() > 1);
		// the board's quotes are still pushed every 3 s; the list stays the news
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(news.titleList.getAdapter().getItem(1).toString().startsWith(second[2]));

		shadowOf(news.titleList).performItemClick(1);
		assertEquals(View.VISIBLE, ((View) news.articleText.getParent()).getVisibility());
		assertTrue(news.articleText.getText().toString().endsWith(second[3]));
		back(news);
		assertEquals(View.VISIBLE, news.titleList.getVisibility());
		back(news);
		JMarketView again = next(news, JMarketView.class);
		assertEquals(34816, mode(again));
		assertEquals(View.VISIBLE, again.quoteView.getVisibility());
		assertEquals(View.GONE, again.topPanel.getVisibility());
	}
}

package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.garsanex.core.QuoteProcess;
import com.view.android.xinhuadazong.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** M1: the home page, the menus of each page and the quote buttons. */
public class MarketHomeTest extends MarketSupport {

	@Test
	public void homePageMenusAndQuoteButtons() throws Exception {
		JMarketView market = loginToMarket();
		QuoteProcess session = market.quoteSession;
		ListView home = (ListView) market.topPanel;
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(3 + session.boardMenus.length, home.getAdapter().getCount());
		assertEquals("自选", home.getAdapter().getItem(0));
		assertEquals(session.boardMenus[0].menuName, home.getAdapter().getItem(3));
		RoboMenu menu = menu(market);
		assertEquals(8, menu.size());
		assertEquals("软件升级", menu.getItem(0).getTitle());

		// a board from the home page: its list, the quote buttons and the list menu
		openBoard(market, "有色金属");
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, market.bottomPanel.getVisibility());
		assertTrue(session.taxisModule.grid.cells[1][0].view.getText().length() > 0);
		menu = menu(market);
		assertEquals("刷新行情", menu.getItem(0).getTitle());
		assertEquals("抬头设置", menu.getItem(5).getTitle());
		market.onOptionsItemSelected(menu.findItem(36608));
		assertEquals(36608, mode(market));
		assertEquals(4, menu(market).size());

		// 板块: the board menu; the board picked shows its list
		market.findViewById(R.id.quotebutton1).performClick();
		AlertDialog boards = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(boards);
		session.taxisModule.totalCount = -1;
		shadowOf(boards).clickOnItem(0);
		waitFor(() -> session.taxisModule.totalCount >= 0);
		assertEquals(34816, mode(market));
		assertEquals(session.boardMenus[0].subMenuId, session.currentBlockId);

		// 返回: the home page again
		market.findViewById(R.id.quotebutton5).performClick();
		assertEquals(1, JMarketView.mode);
		assertEquals(View.VISIBLE, home.getVisibility());
	}
}

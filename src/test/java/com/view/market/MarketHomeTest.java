package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.garsanex.core.QuoteProcess;
import com.view.JMain;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.QuoteServers;

/** M1, M2: after login the market home page lists the boards; a board shows its quote list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketHomeTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JMarketView loginToMarket() throws Exception {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		((CheckBox) main.findViewById(R.id.cb_autologin)).setChecked(true);
		((EditText) main.findViewById(R.id.loginName)).setText("demo");
		((EditText) main.findViewById(R.id.loginPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> main.findViewById(R.id.layout_selectsever).getVisibility() == View.VISIBLE);
		((Button) main.findViewById(R.id.btn_selectbest)).performClick();
		waitFor(main::isFinishing);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JMarketView.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(JMarketView.class, next).setup().get();
	}

	@Test
	public void homePageListsTheBoardsAndABoardShowsItsQuotes() throws Exception {
		JMarketView market = loginToMarket();
		ListView home = (ListView) market.topPanel;
		assertEquals(View.VISIBLE, home.getVisibility());
		QuoteProcess session = market.quoteSession;
		assertEquals(3 + session.stockList.length, home.getAdapter().getCount());
		assertEquals("自选", home.getAdapter().getItem(0));
		assertEquals(session.stockList[0].menuName, home.getAdapter().getItem(3));

		shadowOf(home).performItemClick(3);
		waitFor(() -> session.taxisModule.cells != null && session.taxisModule.cells.length > 0);
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, market.bottomPanel.getVisibility());
		assertNotNull(session.taxisModule.grid);
		String name = session.taxisModule.grid.cells[1][0].view.getText();
		assertTrue(name, name.length() > 0);

		// M9: the server's pushes move the quotes shown
		int time = session.taxisModule.cells[0].updateTime;
		waitFor(() -> session.taxisModule.cells[0].updateTime != time);
		assertTrue(session.taxisModule.cells[0].updateTime != time);
	}
}

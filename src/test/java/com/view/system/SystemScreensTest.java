package com.view.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.view.JMain;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.QuoteServers;

/** M8 (system part): the child setup menu, traffic statistics, system state and upgrade screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemScreensTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the saved auto-login user and opens the market screen. */
	private static JMarketView market() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("market129", 0).edit().putString("UserID", "demo")
				.putString("UserPW", "123456").putInt("SaveType", 0).putInt("SaveAuto", 1).putInt("FirstRun", 1)
				.putInt("Notice", 1).putString("strVer", RuntimeEnvironment.getApplication().getString(R.string.app_updateTime))
				.commit();
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		waitFor(main::isFinishing);
		Intent next = shadowOf(main).getNextStartedActivity();
		JMarketView market = Robolectric.buildActivity(JMarketView.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return market;
	}

	private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void childSetupMenuOpensTheSystemScreens() throws Exception {
		JMarketView market = market();
		market.menuHandler.onMenuSelected(2);
		JQuoteChildSetUp child = open(market, JQuoteChildSetUp.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(child.popup.isShowing());

		GridView grid = (GridView) child.popup.getContentView().findViewById(R.id.menuGridChange);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(8, adapter.getCount());
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) == 417) {
				position = i;
			}
		}
		grid.performItemClick(null, position, position);
		assertTrue(!child.popup.isShowing());

		JQuoteGprs gprs = open(market, JQuoteGprs.class);
		String text = ((TextView) gprs.findViewById(R.id.system_text)).getText().toString();
		assertTrue(text, text.contains("接收流量"));
		gprs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(gprs.isFinishing());
	}

	@Test
	public void systemStateAndUpgrade() throws Exception {
		JMarketView market = market();
		market.menuHandler.runCommand(market, 418);
		JQuoteSystemState state = open(market, JQuoteSystemState.class);
		String text = ((TextView) state.findViewById(R.id.system_text)).getText().toString();
		assertTrue(text, text.contains("demo") || text.contains("127.0.0.1"));

		market.menuHandler.runCommand(market, 416);
		JQuoteGoUp goUp = open(market, JQuoteGoUp.class);
		String upText = ((TextView) goUp.findViewById(R.id.system_text)).getText().toString();
		assertTrue(upText, upText.contains(goUp.getString(R.string.app_updateTime)));
	}
}

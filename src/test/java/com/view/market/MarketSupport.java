package com.view.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.garsanex.core.QuoteProcess;
import com.market.protocol.FuturesNowData;
import com.view.JMain;
import com.view.android.xinhuadazong.R;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import standin.DeviceKeyStore;
import standin.QuoteServers;

/** What the market tests share: the stand-ins, the login from JMain, and the user's gestures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MarketSupport {

	@BeforeClass
	public static void startStandIns() throws Exception {
		DeviceKeyStore.install();
		try {
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	/** Ends the test's quote session as the market screen does, so its pushes count in no later test's traffic. */
	@After
	public void endQuoteSession() {
		QuoteProcess session = QuoteProcess.instance;
		if (session != null && session.quoteConnection != null) {
			session.cancelTimer();
			session.quoteConnection.close();
		}
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static JMarketView loginToMarket() throws Exception {
		return loginToMarket("demo", "123456");
	}

	/**
	 * Logs in on JMain, picks the best server, and opens the market screen it starts. After a login
	 * with auto login ticked, JMain logs in by itself.
	 */
	public static JMarketView loginToMarket(String user, String password) throws Exception {
		return loginToMarket(Robolectric.buildActivity(JMain.class).setup().get(), user, password);
	}

	public static JMarketView loginToMarket(JMain main, String user, String password) throws Exception {
		if (main.findViewById(R.id.layout_logintable).getVisibility() == View.VISIBLE) {
			((CheckBox) main.findViewById(R.id.cb_autologin)).setChecked(true);
			((EditText) main.findViewById(R.id.loginName)).setText(user);
			((EditText) main.findViewById(R.id.loginPwd)).setText(password);
			main.findViewById(R.id.btnLogin).performClick();
		}
		waitFor(() -> main.isFinishing() || main.findViewById(R.id.layout_selectsever).getVisibility() == View.VISIBLE);
		if (!main.isFinishing()) {
			((Button) main.findViewById(R.id.btn_selectbest)).performClick();
		}
		waitFor(main::isFinishing);
		return next(main, JMarketView.class);
	}

	/** The screen the activity started, as it opens. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Picks the board of that name on the home page and waits for its list. */
	public static void openBoard(JMarketView market, String name) throws Exception {
		QuoteProcess session = market.quoteSession;
		int board = -1;
		for (int i = 0; i < session.boardMenus.length; i++) {
			if (session.boardMenus[i].menuName.trim().equals(name)) {
				board = i;
			}
		}
		assertTrue(name, board >= 0);
		FuturesNowData[] before = session.taxisModule.cells;
		session.taxisModule.totalCount = -1;
		shadowOf((ListView) market.topPanel).performItemClick(3 + board);
		// the reply sets totalCount before it builds the rows, the last row's symbol last
		waitFor(() -> {
			FuturesNowData[] rows = session.taxisModule.cells;
			return session.taxisModule.totalCount >= 0 && rows != null && rows != before && rows.length > 0
					&& rows[rows.length - 1] != null && rows[rows.length - 1].base.head.code[0] != 0;
		});
	}

	static JMarketView loginToBoard(String name) throws Exception {
		JMarketView market = loginToMarket();
		openBoard(market, name);
		return market;
	}

	/** The menu the menu key shows on the page now. */
	static RoboMenu menu(JMarketView market) {
		RoboMenu menu = new RoboMenu(market);
		market.onPrepareOptionsMenu(menu);
		return menu;
	}

	static int mode(JMarketView market) {
		return market.quoteSession.currentMode & 0xFF00;
	}

	/** A key pressed and released, as the device delivers it to the screen. */
	static void key(Activity screen, int keyCode) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Presses a dialog button and lets its click run. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void back(Activity screen) {
		key(screen, KeyEvent.KEYCODE_BACK);
	}

	static void tap(JMarketView market, int x, int y) {
		long t = SystemClock.uptimeMillis();
		market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		market.quoteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The texts the quote page draws now. */
	static List<String> drawn(JMarketView market) {
		List<String> texts = new ArrayList<>();
		market.quoteView.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	/** The index-th button of the button row at the bottom of a settings screen. */
	static Button button(Activity screen, int index) {
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return (Button) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(index);
	}
}

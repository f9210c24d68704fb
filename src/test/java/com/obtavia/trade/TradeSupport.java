package com.obtavia.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.view.Service.SuspendService;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;
import com.view.market.MarketSupport;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TradeServer;

/** What the trade tests share: the trade stand-in, the way in from JMain, and the trade screens' gestures. */
public abstract class TradeSupport extends MarketSupport {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	@BeforeClass
	public static void startTradeStandIn() throws Exception {
		try {
			TradeServer.start(new File("stubs"));
		} catch (BindException e) {
			// already started by a test class run in another sandbox of this JVM
		}
	}

	@Before
	public void startService() {
		// the program starts it; Robolectric does not run startService
		Robolectric.setupService(SuspendService.class);
	}

	/** What a new process would not have: the screens of the last test, their timers and connection. */
	@After
	public void endTrade() {
		// the product chosen last stays chosen for a later login in the same process
		JTradeActivity.getSession().setIndex(0);
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		opened.clear();
		if (JMarketView.instance != null && JMarketView.instance.tradeSession.connection != null) {
			JMarketView.instance.tradeSession.connection.close();
		}
		com.util.TradeSettings.riskConfirmed = false;
	}

	/** The screen the activity started, as it opens; it is closed after the test. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** JMain's login, a tradable symbol, and the trade button: the risk notice. */
	static JDialog openRiskNotice() throws Exception {
		JMarketView market = loginToMarket();
		openBoard(market, "有色金属");
		market.findViewById(R.id.quotebutton4).performClick();
		return open(market, JDialog.class);
	}

	static JTradeLogin openTradeLogin() throws Exception {
		openRiskNotice().findViewById(R.id.btnDialogOK).performClick();
		return open(JMarketView.instance, JTradeLogin.class);
	}

	static void login(JTradeLogin login, String account, String password) {
		((EditText) login.findViewById(R.id.loginName)).setText(account);
		((EditText) login.findViewById(R.id.loginPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Logs in to trade and waits for the hall's first quotes. */
	static JTradeActivity loginToTrade(String account, String password) throws Exception {
		JTradeLogin login = openTradeLogin();
		login(login, account, password);
		waitFor(login::isFinishing);
		JTradeActivity trade = open(login, JTradeActivity.class);
		waitFor(() -> !"".equals(JTradeActivity.getSession().getCurrent().sellPrice));
		return trade;
	}

	/** Waits for a showing dialog whose message holds the text. */
	static AlertDialog dialog(String text) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message(ShadowAlertDialog.getLatestAlertDialog()).contains(text));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = dialog == null ? null : message(dialog);
		if (shown == null || !shown.contains(text)) {
			assertEquals(text, shown);
		}
		return dialog;
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Answers the dialog that holds the text with the button. */
	static void answer(String text, int which) throws Exception {
		press(dialog(text), which);
	}

	static void tab(JTradeActivity trade, int id) throws Exception {
		((RadioButton) trade.findViewById(id)).setChecked(true);
		idle();
	}

	/** Back to the hall from any page: another tab, then the trade tab. */
	static void hall(JTradeActivity trade) throws Exception {
		tab(trade, R.id.search_btn);
		tab(trade, R.id.trade_btn);
	}

	static String title(JTradeActivity trade) {
		return ((TextView) trade.findViewById(R.id.title)).getText().toString();
	}

	/** The page's list, after its reply came in with at least that many rows under the header. */
	static ListView list(JTradeActivity trade, int id, int rows) throws Exception {
		waitFor(() -> ((ListView) trade.findViewById(id)).getCount() > rows);
		return trade.findViewById(id);
	}

	/** Taps the button and lets the page it opens show. */
	static void click(JTradeActivity trade, int id) {
		trade.findViewById(id).performClick();
		idle();
	}

	/** The query tab's list item at that position, opened. */
	static ListView query(JTradeActivity trade, int position, int rows) throws Exception {
		tab(trade, R.id.search_btn);
		tapRow(trade.findViewById(R.id.trade_listview), position);
		return list(trade, R.id.trade_market_listview, rows);
	}

	/** The texts a list row shows. */
	static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value a detail page shows against the label. */
	static String field(JTradeActivity trade, String label) {
		ViewGroup table = trade.findViewById(R.id.trade_detail_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			TextView name = table.getChildAt(i).findViewById(R.id.page_detail_name);
			if (name != null && name.getText().toString().equals(label)) {
				return ((TextView) table.getChildAt(i).findViewById(R.id.page_detail_value)).getText().toString();
			}
		}
		return null;
	}

	/** Submits the order panel's order and answers its confirm, as the ticked box asks. */
	static void submit(JTradeActivity trade, int button, String result) throws Exception {
		click(trade, button);
		answer("商品：", DialogInterface.BUTTON_POSITIVE);
		answer(result, DialogInterface.BUTTON_NEGATIVE);
	}

	/** Opens a position at the market price from the hall: quantity, 建仓 without the confirm. */
	static void openAtMarket(JTradeActivity trade, int lots) throws Exception {
		hall(trade);
		click(trade, R.id.trade_hall_opening);
		((EditText) trade.findViewById(R.id.trade_open_number)).setText(String.valueOf(lots));
		((CheckBox) trade.findViewById(R.id.trade_open_conform)).setChecked(false);
		click(trade, R.id.trade_open_submit);
		answer("下单成功！", DialogInterface.BUTTON_NEGATIVE);
	}
}

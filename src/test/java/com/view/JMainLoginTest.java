package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;
import com.view.market.MarketSupport;
import com.view.system.JHqLoginSetup;
import com.view.system.JProductAbout;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Q1-Q3: the program starts on the quote login screen; login, its refusals and its extras. */
public class JMainLoginTest extends MarketSupport {

	private static SharedPreferences market() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("market129", Context.MODE_PRIVATE);
	}

	/** Lets a second go by, for whatever the stand-ins might still send. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static void login(JMain main, String user, String password) {
		((EditText) main.findViewById(R.id.loginName)).setText(user);
		((EditText) main.findViewById(R.id.loginPwd)).setText(password);
		main.findViewById(R.id.btnLogin).performClick();
	}

	/** Q1: the saved user and the two boxes come back on start. */
	@Test
	public void startShowsTheSavedLogin() {
		market().edit().putString("UserID", "demo").putString("UserPW", "123456").putInt("SaveType", 0)
				.putInt("SaveAuto", 0).putInt("FirstRun", 1).commit();
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();

		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
		assertEquals("demo", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
		assertEquals("123456", ((EditText) main.findViewById(R.id.loginPwd)).getText().toString());
		assertTrue(((CheckBox) main.findViewById(R.id.cb_autosave)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.cb_autologin)).isChecked());
	}

	/** Q2: an empty field is refused with a message. */
	@Test
	public void emptyFieldIsRefused() {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		login(main, "", "");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
	}

	/** Q2: a wrong password is refused with the server's message; 确定 shows the form again. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		login(main, "demo", "000000");
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logining).getVisibility());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("用户名或密码错误"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
	}

	/** Q2: a good login lists the two quote servers; 最优服务器 logs in and opens the market. */
	@Test
	public void goodLoginPicksAServerAndOpensTheMarket() throws Exception {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		((CheckBox) main.findViewById(R.id.cb_autologin)).setChecked(true);
		login(main, "demo", "123456");
		waitFor(() -> main.findViewById(R.id.layout_selectsever).getVisibility() == View.VISIBLE);

		ListView servers = main.findViewById(R.id.lv_selectsever);
		assertEquals(2, servers.getAdapter().getCount());
		Button best = main.findViewById(R.id.btn_selectbest);
		assertTrue(best.isEnabled());
		best.performClick();
		waitFor(main::isFinishing);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JMarketView.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功...", ((TextView) main.findViewById(R.id.tv_message)).getText().toString());
		// remembered for the next start: name, password (sealed in the file), auto login
		assertEquals("demo", market().getString("UserID", ""));
		String stored = market().getString("UserPW", "");
		assertFalse(stored, stored.isEmpty() || stored.contains("123456"));
		TradeSettings.quoteApp.userSettings.load();
		assertEquals("123456", TradeSettings.quoteApp.userSettings.userPassword);
		assertEquals(1, market().getInt("SaveAuto", 0));
	}

	/** Q3: 设置 opens the setup, which keeps the text size tapped; 关于 shows the program. */
	@Test
	public void setupAndAbout() throws Exception {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		main.findViewById(R.id.btnsetup).performClick();
		Intent setupIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(JHqLoginSetup.class.getName(), setupIntent.getComponent().getClassName());

		JHqLoginSetup setup = Robolectric.buildActivity(JHqLoginSetup.class, setupIntent).setup().get();
		View save = setup.findViewById(R.id.setup_save);
		RadioGroup sizes = (RadioGroup) ((ViewGroup) save.getParent()).getChildAt(1);
		// the size first saved is 大; 小 replaces it
		assertTrue(((RadioButton) sizes.getChildAt(2)).isChecked());
		assertEquals("小", ((RadioButton) sizes.getChildAt(0)).getText().toString());
		sizes.getChildAt(0).performClick();
		save.performClick();
		assertTrue(setup.isFinishing());
		assertEquals(1, market().getInt("SavaFont", 0));

		main.findViewById(R.id.btnabout).performClick();
		Intent aboutIntent = shadowOf(main).getNextStartedActivity();
		JProductAbout about = Robolectric.buildActivity(JProductAbout.class, aboutIntent).setup().get();
		String text = ((TextView) about.findViewById(R.id.system_text)).getText().toString();
		assertTrue(text.contains(about.getString(R.string.app_name)));
		assertTrue(text.contains(about.getString(R.string.app_updateTime)));

		// the quote pages of the next login draw their text in the size picked
		loginToMarket(main, "demo", "123456");
		assertEquals(12, ViewConfig.textSize);
	}

	/** Q2: with save password and auto login ticked, the next start logs in by itself. */
	@Test
	public void autoLoginOnTheNextStart() throws Exception {
		// the last login was saved with "don't show the server list" ticked
		market().edit().putString("UserID", "demo").putString("UserPW", "123456").putInt("SaveType", 0)
				.putInt("SaveAuto", 1).putInt("FirstRun", 1).putInt("Notice", 1)
				.putString("strVer", RuntimeEnvironment.getApplication().getString(R.string.app_updateTime)).commit();

		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.layout_logintable).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logining).getVisibility());
		assertEquals("demo", ((TextView) main.findViewById(R.id.tv_loginingname)).getText().toString());
		waitFor(main::isFinishing);
		assertEquals(JMarketView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Q2: 取消 right after 登录, and again after picking a server, ends that login: the market never opens. */
	@Test
	public void loginCanBeCancelled() throws Exception {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		login(main, "demo", "123456");
		main.findViewById(R.id.btn_cancel).performClick();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_selectsever).getVisibility());

		login(main, "demo", "123456");
		waitFor(() -> main.findViewById(R.id.layout_selectsever).getVisibility() == View.VISIBLE);
		ListView servers = main.findViewById(R.id.lv_selectsever);
		String second = (String) servers.getAdapter().getItem(1);
		servers.performItemClick(null, 1, 1);
		assertEquals(second, ((TextView) main.findViewById(R.id.tvlogining)).getText().toString());
		main.findViewById(R.id.btn_cancel).performClick();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
		assertFalse(main.client.loggedIn);
		assertFalse(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Q2: Back on the form asks before leaving; 取消 stays. */
	@Test
	public void backAsksBeforeLeaving() {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		back(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	/** Q3: the menu key shows 设置, 关于, 帮助 and 退出系统; 帮助 opens the help address, 退出系统 asks first. */
	@Test
	public void menuHelpAndExit() {
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		assertTrue(main.menuPopup.isShowing());
		GridView grid = (GridView) main.menuPopup.getContentView().findViewById(R.id.menuGridChange);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("帮助", grid.getAdapter().getItem(2));

		grid.performItemClick(null, 2, 2);
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertTrue(help.getDataString().startsWith("http://"));
		assertFalse(main.menuPopup.isShowing());

		main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		grid = (GridView) main.menuPopup.getContentView().findViewById(R.id.menuGridChange);
		grid.performItemClick(null, 3, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出吗？", shadowOf(dialog).getMessage().toString());
	}

	/** Q1: turning the phone keeps the typed name and the panel in front. */
	@Test
	public void rotationKeepsTheInputAndThePanel() throws Exception {
		ActivityController<JMain> controller = Robolectric.buildActivity(JMain.class).setup();
		JMain main = controller.get();
		login(main, "demo", "123456");
		waitFor(() -> main.findViewById(R.id.layout_selectsever).getVisibility() == View.VISIBLE);

		Configuration land = new Configuration(main.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_selectsever).getVisibility());
		assertEquals("demo", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
		assertEquals(2, ((ListView) main.findViewById(R.id.lv_selectsever)).getAdapter().getCount());
	}
}

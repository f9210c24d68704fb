package com.obtavia.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.TradeServer;

/** T1–T2: the risk notice the trade button shows, and the trade login with its refusals. */
public class TradeLoginTest extends TradeSupport {

	/** T1: the notice waits; 拒绝 returns to the market and it asks again; 确定 goes on to the trade login, whose Back returns to the market page. */
	@Test
	public void riskNoticeRefuseReturnsConfirmGoesOn() throws Exception {
		JDialog notice = openRiskNotice();
		assertFalse(notice.isFinishing());
		assertEquals(TradeSettings.getRiskDisclosure(), ((TextView) notice.findViewById(R.id.t_newstext)).getText().toString());

		notice.findViewById(R.id.btnDialogBack).performClick();
		assertEquals(JMarketView.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		JMarketView.instance.findViewById(R.id.quotebutton4).performClick();
		JDialog again = open(JMarketView.instance, JDialog.class);
		again.findViewById(R.id.btnDialogOK).performClick();
		assertTrue(again.isFinishing());
		JTradeLogin login = open(JMarketView.instance, JTradeLogin.class);
		assertEquals("交易服务器", ((Spinner) login.findViewById(R.id.loginSpinnerServer)).getSelectedItem().toString());
		back(login);
		JMarketView market = open(login, JMarketView.class);
		assertEquals(View.GONE, market.topPanel.getVisibility());
	}

	/** T2: a good login says so and opens the trade screen with the stand-in's products. */
	@Test
	public void goodLoginOpensTheTradeScreen() throws Exception {
		JTradeLogin login = openTradeLogin();
		assertTrue(((CheckBox) login.findViewById(R.id.cb_autosave)).isChecked());
		login(login, "10001", "123456");
		waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		open(login, JTradeActivity.class);
		waitFor(() -> JTradeActivity.getSession().getCodes() != null);
		assertArrayEquals(new String[] { "AG100", "CU200", "PT300", "NI400" }, JTradeActivity.getSession().getCodes());
		// the ticked box kept the account for the next trade login
		JTradeLogin next = Robolectric.buildActivity(JTradeLogin.class).setup().get();
		assertEquals("10001", ((EditText) next.findViewById(R.id.loginName)).getText().toString());
		// and its password, sealed in the file, which the next trade login read back
		String stored = next.getSharedPreferences("tradeaccount129", 0).getString("TradeLoginPW", "");
		assertFalse(stored, stored.isEmpty() || stored.contains("123456"));
		assertEquals("123456", TradeSettings.quoteApp.accountStore.tradeLoginPassword);
	}

	/** T2: empty fields, a wrong password and a member account are refused; the form stays usable and then logs in. */
	@Test
	public void loginRefusals() throws Exception {
		JTradeLogin login = openTradeLogin();
		TextView status = login.findViewById(R.id.tvlogintrade);
		login(login, "", "123456");
		idle();
		assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());

		login(login, "10001", "000000");
		waitFor(() -> status.getText().toString().contains("错误"));
		assertEquals("登录账号或密码错误", status.getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
		assertTrue(login.findViewById(R.id.loginName).isEnabled());

		login(login, "10002", "123456");
		waitFor(() -> status.getText().toString().contains("会员"));
		assertEquals("暂不支持会员账户登录", status.getText().toString());
		assertFalse(login.isFinishing());

		login(login, "10001", "123456");
		waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		open(login, JTradeActivity.class);
	}

	/** T2: 取消 stops the login's connection; when the login times out, 重连 logs in once the server answers. */
	@Test
	public void cancelStopsTheLoginAndRetryLogsIn() throws Exception {
		JTradeLogin login = openTradeLogin();
		TextView status = login.findViewById(R.id.tvlogintrade);
		AlertDialog failed;
		TradeServer.stop();
		try {
			login(login, "10001", "123456");
			login.findViewById(R.id.btnBack).performClick();
			assertEquals("取消登录", status.getText().toString());
			TradeServer.start(new File("stubs"));
			// a connection still trying would reach the server now and log in
			Thread.sleep(2500);
			idle();
			assertEquals("取消登录", status.getText().toString());
			assertFalse(login.isFinishing());

			TradeServer.stop();
			login(login, "10001", "123456");
			// what the two-minute timeout does when no answer came
			JMarketView.instance.tradeSession.connection.onAllServersFailed();
			failed = dialog("连接服务器失败，是否退出重新验证？");
		} finally {
			TradeServer.start(new File("stubs"));
		}
		press(failed, DialogInterface.BUTTON_NEGATIVE);
		waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}
}

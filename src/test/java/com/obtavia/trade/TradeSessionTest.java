package com.obtavia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.QuoteServer;
import standin.TradeServer;

/** T10–T11: change password, logout, and a dropped connection. */
public class TradeSessionTest extends TradeSupport {

	private static Dialog passwordDialog(JTradeActivity trade) throws Exception {
		tab(trade, R.id.more_btn);
		tapRow(trade.findViewById(R.id.trade_listview), 1);
		return ShadowDialog.getLatestDialog();
	}

	private static void change(Dialog dialog, String old, String password, String again) {
		((EditText) dialog.findViewById(R.id.edCurrentPWD)).setText(old);
		((EditText) dialog.findViewById(R.id.edNewPWD)).setText(password);
		((EditText) dialog.findViewById(R.id.edCheckedPWD)).setText(again);
		dialog.findViewById(R.id.btnpwdmodify).performClick();
		idle();
	}

	/** T10: a good change says so, 注销 returns to the trade login, and only the new password logs in. */
	@Test
	public void changedPasswordLogsInAgain() throws Exception {
		JTradeActivity trade = loginToTrade("10005", "123456");
		change(passwordDialog(trade), "123456", "654321", "654321");
		answer("密码修改成功，请重新登录。", DialogInterface.BUTTON_POSITIVE);
		waitFor(trade::isFinishing);
		JTradeLogin login = open(trade, JTradeLogin.class);
		TextView status = login.findViewById(R.id.tvlogintrade);
		login(login, "10005", "123456");
		waitFor(() -> status.getText().toString().contains("错误"));
		login(login, "10005", "654321");
		waitFor(login::isFinishing);
		assertEquals(JTradeActivity.class.getName(), org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** T10 rules: each check of the dialog says what is wrong; a wrong old password gets the stand-in's error. */
	@Test
	public void passwordChangeRefusals() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		Dialog dialog = passwordDialog(trade);
		change(dialog, "123456", "", "");
		assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
		change(dialog, "123456", "123456", "123456");
		assertEquals("新密码不能与旧密码相同！", ShadowToast.getTextOfLatestToast());
		change(dialog, "123456", "12345", "12345");
		assertEquals("密码长度必须在6-16位之间！", ShadowToast.getTextOfLatestToast());
		change(dialog, "123456", "654321", "654320");
		assertEquals("新密码与确认密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		change(dialog, "000000", "654321", "654321");
		dialog("原口令不正确!");
	}

	/** T11: 退出交易 from the menu asks, logs out and returns to the trade login. */
	@Test
	public void logoutReturnsToTheLogin() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		trade.onOptionsItemSelected(new RoboMenuItem(0));
		answer("是否要退出交易登录？", DialogInterface.BUTTON_POSITIVE);
		answer("您已成功注销交易登录。", DialogInterface.BUTTON_NEGATIVE);
		waitFor(trade::isFinishing);
		open(trade, JTradeLogin.class);
	}

	/** T11: a lost server shows the disconnect dialog; 重连 connects again, and as the restarted server lost the
	 * session (error -1) it offers 重新登录, which leads back to a working trade login. */
	@Test
	public void disconnectReconnectAndRelogin() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		TradeServer.stop();
		AlertDialog lost = dialog("您目前已断线");
		TradeServer.start(new File("stubs"));
		press(lost, DialogInterface.BUTTON_NEGATIVE);
		answer("会话已失效，请重新登录", DialogInterface.BUTTON_NEGATIVE);
		waitFor(trade::isFinishing);
		JTradeLogin login = open(trade, JTradeLogin.class);
		login(login, "10001", "123456");
		waitFor(login::isFinishing);
		open(login, JTradeActivity.class);
	}

	/** T11: the quote server's kick (351) while trading shows the kicked dialog; 确定 ends the trade session
	 * and returns to the trade login. */
	@Test
	public void kickEndsTheTradeSession() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		QuoteServer.tell(Integer.parseInt(TradeSettings.quotePort), 351, 0, "另一处登录");
		answer("您目前已被踢线", DialogInterface.BUTTON_POSITIVE);
		waitFor(trade::isFinishing);
		assertFalse(trade.tradeManager.loggedIn);
		open(trade, JTradeLogin.class);
	}

	/** Back steps back through the pages opened, then leaves the trade screen. */
	@Test
	public void backStepsBackThenLeaves() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		openAtMarket(trade, 1);
		hall(trade);
		String hall = title(trade);
		click(trade, R.id.trade_hall_opening_detail);
		String holds = title(trade);
		tapRow(list(trade, R.id.trade_market_listview, 1), 1);
		assertEquals("持仓明细", title(trade));
		back(trade);
		assertEquals(holds, title(trade));
		back(trade);
		assertEquals(hall, title(trade));
		assertFalse(trade.isFinishing());
		back(trade);
		assertTrue(trade.isFinishing());
	}

	/** T11: a lost server while the risk notice shows over a trade login shows DialogHelper's disconnect dialog;
	 * after 重连 a failed attempt asks again, and 退出交易 returns to the market. */
	@Test
	public void disconnectOnTheRiskNotice() throws Exception {
		back(loginToTrade("10001", "123456"));
		TradeSettings.riskConfirmed = false;
		JMarketView.instance.findViewById(R.id.quotebutton4).performClick();
		JDialog notice = open(JMarketView.instance, JDialog.class);
		AlertDialog lost;
		TradeServer.stop();
		try {
			lost = dialog("您目前已断线");
		} finally {
			TradeServer.start(new File("stubs"));
		}
		press(lost, DialogInterface.BUTTON_POSITIVE);
		// what the two-minute timeout does when the new attempt gets no answer
		JMarketView.instance.tradeSession.connection.onAllServersFailed();
		AlertDialog again = dialog("您目前已断线");
		assertTrue(again != lost);
		press(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(notice.isFinishing());
		open(notice, JMarketView.class);
	}
}

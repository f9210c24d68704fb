package com.obtavia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.view.android.xinhuadazong.R;

import org.junit.Test;

/** T9: the account page and the product information page; an account not in normal state cannot trade. */
public class TradeAccountTest extends TradeSupport {

	/** T9: the funds follow a trade; 商品信息 shows the current product's rules. */
	@Test
	public void accountFollowsTradesAndProductInfoShows() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		tab(trade, R.id.account_btn);
		// the page shows "-" until the account reply comes
		waitFor(() -> field(trade, "登录账号：") != null && !field(trade, "占用保证金：").matches("-?"));
		assertEquals("10001", field(trade, "登录账号："));
		String margin = field(trade, "占用保证金：");
		openAtMarket(trade, 2);
		tab(trade, R.id.account_btn);
		waitFor(() -> !margin.equals(field(trade, "占用保证金：")));
		assertNotEquals(margin, field(trade, "占用保证金："));

		tab(trade, R.id.more_btn);
		tapRow(trade.findViewById(R.id.trade_listview), 0);
		waitFor(() -> "现货白银".equals(field(trade, "商品名称：")));
		assertEquals("AG100", field(trade, "商品代码："));
		assertEquals("100", field(trade, "单笔最大可委托数量："));
	}

	/** T9 rule: a frozen account sees its status and is refused before any order goes out. */
	@Test
	public void frozenAccountCannotTrade() throws Exception {
		JTradeActivity trade = loginToTrade("10003", "123456");
		tab(trade, R.id.account_btn);
		// the page shows "-" until the account reply comes
		waitFor(() -> field(trade, "账号状态：") != null && !field(trade, "账号状态：").matches("-?"));
		assertEquals("已冻结", field(trade, "账号状态："));
		tab(trade, R.id.trade_btn);
		click(trade, R.id.trade_hall_opening);
		((EditText) trade.findViewById(R.id.trade_open_number)).setText("1");
		click(trade, R.id.trade_open_submit);
		dialog("您当前为非正常状态，不能进行业务操作！").dismiss();
	}
}

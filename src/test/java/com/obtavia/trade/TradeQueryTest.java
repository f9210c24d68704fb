package com.obtavia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.view.android.xinhuadazong.R;

import org.junit.Test;

/** T7–T8: entrusts and their cancelling, and the query tab's lists. */
public class TradeQueryTest extends TradeSupport {

	/** A limit buy under the market with the confirm box: it waits as an entrust. */
	private static void limitBuy(JTradeActivity trade, int below) throws Exception {
		hall(trade);
		click(trade, R.id.trade_hall_opening);
		((RadioButton) trade.findViewById(R.id.trade_open_appoint_price_btn)).setChecked(true);
		((EditText) trade.findViewById(R.id.trade_open_number)).setText("1");
		int price = (int) Double.parseDouble(JTradeActivity.getSession().getCurrent().buyPrice);
		((EditText) trade.findViewById(R.id.trade_open_appoint_price)).setText(String.valueOf(price - below));
		submit(trade, R.id.trade_open_submit, "下单成功！");
	}

	/** T7: pending limit opens show in the hall's list, 撤单 takes one off; 可撤委托 cancels the ticked rest. */
	@Test
	public void entrustsAreCancelled() throws Exception {
		JTradeActivity trade = loginToTrade("10004", "888888");
		limitBuy(trade, 150);
		limitBuy(trade, 160);
		limitBuy(trade, 170);
		hall(trade);
		click(trade, R.id.trade_hall_trust_deed);
		tapRow(list(trade, R.id.trade_market_listview, 3), 1);
		click(trade, R.id.trade_detail_cancel_entrust_deed_btn);
		answer("是否要撤消指价委托单?", DialogInterface.BUTTON_POSITIVE);
		answer("操作成功！", DialogInterface.BUTTON_NEGATIVE);

		ListView cancellable = query(trade, 4, 2);
		assertEquals(3, cancellable.getCount());
		tapRow(cancellable, 1);
		tapRow(cancellable, 2);
		click(trade, R.id.cancel_entrust);
		answer("撤", DialogInterface.BUTTON_POSITIVE);
		answer("操作成功！", DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> ((ListView) trade.findViewById(R.id.trade_market_listview)).getCount() == 1);
		assertEquals(1, ((ListView) trade.findViewById(R.id.trade_market_listview)).getCount());
	}

	/** T8: after a market buy, 成交查询 lists the deal, 刷新 asks for the list again, and a row opens its detail;
	 * 持仓汇总 and 委托查询 list it too. */
	@Test
	public void queryTabLists() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		openAtMarket(trade, 1);
		ListView deals = query(trade, 1, 1);
		assertEquals(View.VISIBLE, trade.findViewById(R.id.refresh).getVisibility());
		ListAdapter shown = deals.getAdapter();
		click(trade, R.id.refresh);
		waitFor(() -> deals.getAdapter() != null && deals.getAdapter() != shown);
		tapRow(deals, 1);
		assertTrue(field(trade, "成交单号：").length() > 0);
		assertEquals("现货白银", field(trade, "商品名称："));
		back(trade);
		back(trade);
		assertTrue(query(trade, 3, 1).getCount() > 1);
		back(trade);
		assertTrue(query(trade, 0, 1).getCount() > 1);
	}
}

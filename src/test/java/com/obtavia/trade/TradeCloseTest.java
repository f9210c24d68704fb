package com.obtavia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.view.android.xinhuadazong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** T5–T6: closing positions, the holdings list and detail, stop-loss and take-profit. */
public class TradeCloseTest extends TradeSupport {

	private static void openHolding(JTradeActivity trade) throws Exception {
		back(trade);
		click(trade, R.id.trade_hall_opening_detail);
		ListView holds = list(trade, R.id.trade_market_listview, 1);
		tapRow(holds, 1);
		assertEquals("持仓明细", title(trade));
	}

	/** Opens lots at the market, then the hall's close panel, selling them: its quantity, once its range is known. */
	private static EditText closeFromHall(JTradeActivity trade, int lots) throws Exception {
		openAtMarket(trade, lots);
		back(trade);
		click(trade, R.id.trade_hall_closeout);
		((RadioButton) trade.findViewById(R.id.trade_close_sell_type)).setChecked(true);
		EditText number = trade.findViewById(R.id.trade_close_number);
		waitFor(() -> String.valueOf(number.getHint()).equals("可填范围：1~" + lots));
		assertEquals("可填范围：1~" + lots, String.valueOf(number.getHint()));
		return number;
	}

	/** T5: one-click close of one lot from the hall, its quantity stepped within the holding, then a market close of
	 * the rest from the holding. */
	@Test
	public void oneClickAndMarketClose() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		EditText number = closeFromHall(trade, 3);
		assertEquals("3", number.getText().toString());
		// lowered below the most it can close, the quantity can be raised again
		assertFalse(trade.findViewById(R.id.trade_close_add_number).isEnabled());
		number.setText("2");
		assertTrue(trade.findViewById(R.id.trade_close_add_number).isEnabled());
		click(trade, R.id.trade_close_add_number);
		assertEquals("3", number.getText().toString());
		number.setText("1");
		submit(trade, R.id.trade_close_submit, "操作成功！");

		openHolding(trade);
		assertEquals("2", field(trade, "持仓数量："));
		click(trade, R.id.trade_detail_market_price_close);
		submit(trade, R.id.trade_close_submit, "操作成功！");
		ListView holds = query(trade, 2, 0);
		waitFor(() -> holds.getCount() == 1);
		assertEquals(1, holds.getCount());
	}

	/** T5–T6: a limit close sets stop-loss and take-profit on the holding; 撤销止损 clears the stop-loss. */
	@Test
	public void stopLossSetAndCancelled() throws Exception {
		JTradeActivity trade = loginToTrade("10004", "888888");
		openAtMarket(trade, 1);
		openHolding(trade);
		click(trade, R.id.trade_detail_appoint_price_close);
		int price = (int) Double.parseDouble(JTradeActivity.getSession().getCurrent().buyPrice);
		((TextView) trade.findViewById(R.id.stop_loss_value)).setText(String.valueOf(price - 100));
		((TextView) trade.findViewById(R.id.stop_profit_value)).setText(String.valueOf(price + 100));
		submit(trade, R.id.trade_close_submit, "操作成功！");
		ListView holds = query(trade, 2, 1);
		waitFor(() -> row(holds, 1).contains(price - 100 + "|" + (price + 100)));
		tapRow(holds, 1);
		assertEquals(String.valueOf(price - 100), field(trade, "止损价："));
		assertEquals(String.valueOf(price + 100), field(trade, "止盈价："));

		click(trade, R.id.trade_detail_cancel_stop_lose);
		answer("是否要撤消止损单?", DialogInterface.BUTTON_POSITIVE);
		answer("操作成功！", DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> !String.valueOf(price - 100).equals(field(trade, "止损价：")));
		assertNotEquals(String.valueOf(price - 100), field(trade, "止损价："));
	}

	/** Sets a value of the close panel in its DiffSetupView. */
	private static void setup(JTradeActivity trade, int layout, int value) {
		click(trade, layout);
		AlertDialog setup = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) setup.findViewById(R.id.setup_checkbox)).setChecked(true);
		((EditText) setup.findViewById(R.id.setup_diff_number)).setText(String.valueOf(value));
		setup.findViewById(R.id.setup_submit).performClick();
		idle();
	}

	/** Sets the reverse-open amount, and the widest point difference, as prices move while the close goes first. */
	private static void reverse(JTradeActivity trade, int lots) {
		setup(trade, R.id.trade_close_diff_layout, 50);
		setup(trade, R.id.trade_close_reverse_layout, lots);
		assertEquals(String.valueOf(lots), ((TextView) trade.findViewById(R.id.reverse_value)).getText().toString());
	}

	/** T5: a market close with a reverse amount opens the opposite position (mode 25); a refused open says so. */
	@Test
	public void reverseOpenAfterMarketClose() throws Exception {
		JTradeActivity trade = loginToTrade("10001", "123456");
		click(trade, R.id.trade_hall_next_product);
		EditText number = closeFromHall(trade, 2);
		number.setText("1");
		reverse(trade, 20);
		submit(trade, R.id.trade_close_submit, "平仓成功，建仓失败！\n失败原因：可用资金不足");

		openHolding(trade);
		click(trade, R.id.trade_detail_market_price_close);
		reverse(trade, 1);
		submit(trade, R.id.trade_close_submit, "操作成功！");
		ListView holds = query(trade, 2, 1);
		waitFor(() -> row(holds, 1).contains("|现货铜|卖出|1|"));
		assertTrue(row(holds, 1).contains("|现货铜|卖出|1|"));
	}
}

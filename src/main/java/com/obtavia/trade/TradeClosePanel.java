/*
 * Builds the close-position form and keeps it in step with quotes and position rows, checks its
 * input, and turns it into a close request. The constructor runs onShow, which inflates the
 * layout, binds the views and listeners, and calls loadStock. The update method handles two kinds
 * of input: request id 3 carries a quote and only reloads prices, while any other id carries a
 * ResponseTradeData (or null) and sets closeMode (1 market close, 2 close at a set price, anything
 * else one-click close). Before submitting, isConfirmRequired must pass; createOrderModel then
 * builds the request with id 301. When onOrdersLoaded sees a nonzero reverse count under market
 * close, it builds a reverse-open order in pendingOrder, which clearPending later sends. The
 * static stopValues array is shared by all panel instances.
 */
package com.obtavia.trade;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.DataUtils;
import com.util.LoadingDialog;
import com.view.android.xinhuadazong.R;

import java.util.Vector;

/**
 * 交易平仓页面
 * */
public final class TradeClosePanel extends BaseOrderPanel {

	LinearLayout marketPriceLayout = null;
	LinearLayout appointPriceLayout = null;
	private LinearLayout priceLayout = null;

	private TextView productNameView = null;
	TextView marketPriceView = null;
	private TextView upPriceView = null;
	private TextView downPriceView = null;
	TextView diffValueView = null;
	TextView reverseValueView = null;
	TextView stopLossValueView = null;
	TextView stopProfitValueView = null;

	EditText numberEdit = null;
	EditText appointPriceEdit = null;

	RadioButton buyTypeButton = null;
	private RadioButton sellTypeButton = null;

	private RadioGroup priceRadioGroup = null;
	private RadioButton marketPriceRadio = null;
	private RadioButton appointPriceRadio = null;

	CheckBox confirmCheckBox = null;

	private Button submitButton = null;

	Button delNumberButton = null;
	Button addNumberButton = null;

	/**
	 * update copies every non-3 request id here, so any value besides 1 and 2 takes the
	 * one-click branch.
	 */
	int closeMode = 0;// 0.一键平仓 1.市价平仓 2.现价平仓

	/**
	 * Set to maxQuantity by loadStock outside modes 1 and 2, and used there only for the hint's
	 * upper bound.
	 */
	private int selectedQuantity = 1;

	/**
	 * In createOrderModel an empty or "-" id gives eo_flag "1" and any other id gives "2";
	 * one-click mode blanks it first.
	 */
	String holdIdText = "";
	private String closePriceText = "";

	/**
	 * Taken from the position row in update or from the quote in loadStock, then used for later
	 * quote lookups and as the request's stock_code.
	 */
	String stockCode = "";
	/**
	 * Filled by the one-click branch of update; the checked side decides which one becomes
	 * maxQuantity.
	 */
	String buyHoldAmount = "0";
	String sellHoldAmount = "0";

	/**
	 * Formatted to the product's decimal digits in update and emptied by resetFields.
	 */
	String stopLossPrice = "";
	String stopProfitPrice = "";

	/**
	 * Index 0 is the buy-side slot, 1 the sell side, matching sideIndex in loadStock and the
	 * checks; null means no slot.
	 */
	CloseOrderSlot[] stopProfitOrders = new CloseOrderSlot[2];
	/**
	 * Nothing in this class assigns these slots; createOrderModel and isConfirmRequired read their
	 * checkState, and loadStock refreshes them from the price.
	 */
	CloseOrderSlot[] stopLossOrders = new CloseOrderSlot[2];

	DiffSetupView diffPanel = null;
	DiffSetupView reversePanel = null;

	/**
	 * Static, so every panel shares it: 0 and 1 hold the buy side's profit and loss texts, 2 and 3
	 * the sell side's; resetFields overwrites all four with the no-value text.
	 */
	static final String[] stopValues = { "未设置", "未设置", "未设置", "未设置" };

	/**
	 * onShow runs here so views exist before update or refresh touch them.
	 */
	public TradeClosePanel(JTradeActivity activity, TradeSession tradeSession) {
		super(activity, tradeSession);
		// closeMode is set to 0 before onShow so the loadStock call inside it takes the one-click
		// branch.
		closeMode = 0;
		onShow();
	}

	/**
	 * Blanks the displayed diff, reverse and stop values, drops both setup panels and the stop
	 * prices, and clears focus from the quantity field; the stop slot arrays are left as they are.
	 * refresh, getContentView and the one-click reset all call it.
	 */
	private void resetFields() {
		String strNoValue = activity.getResources().getString(R.string.no_value);
		diffValueView.setText(strNoValue);
		reverseValueView.setText(strNoValue);
		stopLossValueView.setText(strNoValue);
		stopProfitValueView.setText(strNoValue);

		stopLossPrice = "";
		stopProfitPrice = "";

		diffPanel = null;
		reversePanel = null;

		numberEdit.clearFocus();

		for (int i = 0; i < stopValues.length; i++) {
			stopValues[i] = strNoValue;
		}
	}

	@Override
	protected final void onShow() {
		// Each call inflates a new layout and rebinds the view fields and listeners to it, so
		// anything shown earlier is lost.
		contentView = inflater.inflate(R.layout.dealer_trade_closeout, null);

		marketPriceLayout = (LinearLayout) contentView
				.findViewById(R.id.trade_close_market_price_layout);
		appointPriceLayout = (LinearLayout) contentView
				.findViewById(R.id.trade_close_appoint_price_layout);

		// 现价价格设置
		priceLayout = (LinearLayout) contentView
				.findViewById(R.id.trade_close_price_layout);

		priceRadioGroup = (RadioGroup) contentView
				.findViewById(R.id.trade_close_radiogroup);

		marketPriceRadio = (RadioButton) contentView
				.findViewById(R.id.trade_close_market_price_btn);
		appointPriceRadio = (RadioButton) contentView
				.findViewById(R.id.trade_close_appoint_price_btn);

		// A single listener instance serves both price radios.
		CloseTypeCheckListener priceRadioListener = new CloseTypeCheckListener(this);
		marketPriceRadio.setOnCheckedChangeListener(priceRadioListener);
		appointPriceRadio.setOnCheckedChangeListener(priceRadioListener);

		// 现价价格设置end

		// 点位范围
		productNameView = (TextView) contentView
				.findViewById(R.id.trade_close_product_name);
		marketPriceView = (TextView) contentView
				.findViewById(R.id.trade_close_market_price);
		upPriceView = (TextView) contentView
				.findViewById(R.id.trade_close_up_price);
		downPriceView = (TextView) contentView
				.findViewById(R.id.trade_close_down_price);

		// 点差
		diffValueView = (TextView) contentView
				.findViewById(R.id.diff_value);

		reverseValueView = (TextView) contentView
				.findViewById(R.id.reverse_value);

		// 止损
		stopLossValueView = (TextView) contentView
				.findViewById(R.id.stop_loss_value);

		// 止盈
		stopProfitValueView = (TextView) contentView
				.findViewById(R.id.stop_profit_value);

		// 数量
		delNumberButton = (Button) contentView
				.findViewById(R.id.trade_close_del_number);

		addNumberButton = (Button) contentView
				.findViewById(R.id.trade_close_add_number);

		numberEdit = (EditText) contentView
				.findViewById(R.id.trade_close_number);

		numberEdit.addTextChangedListener(new CloseNumberWatcher(this));

		delNumberButton.setOnClickListener(new QuantityDecreaseListener(this));

		addNumberButton.setOnClickListener(new QuantityIncreaseListener(this));

		// 平仓类型
		buyTypeButton = (RadioButton) contentView
				.findViewById(R.id.trade_close_buy_type);

		sellTypeButton = (RadioButton) contentView
				.findViewById(R.id.trade_close_sell_type);

		buyTypeButton
				.setOnCheckedChangeListener(new BuySellCheckListener(this));

		// 点差
		((ViewGroup) contentView.findViewById(R.id.trade_close_diff_layout))
				.setOnClickListener(new CloseDiffClickListener(this));

		// 反手
		((ViewGroup) contentView.findViewById(R.id.trade_close_reverse_layout))
				.setOnClickListener(new CloseReverseClickListener(this));

		// 止损
		((ViewGroup) contentView.findViewById(R.id.stop_loss_layout))
				.setOnClickListener(new CloseStopLossClickListener(this));

		// 止盈
		((ViewGroup) contentView.findViewById(R.id.stop_profit_layout))
				.setOnClickListener(new CloseStopProfitClickListener(this));

		// 指定价平仓
		appointPriceEdit = (EditText) contentView
				.findViewById(R.id.trade_close_appoint_price);

		confirmCheckBox = (CheckBox) contentView
				.findViewById(R.id.trade_close_conform);
		confirmCheckBox
				.setOnCheckedChangeListener(new AgreementCheckListener(this));

		submitButton = (Button) contentView
				.findViewById(R.id.trade_close_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// Runs after the views are bound because loadStock writes into them; on first construction
		// stockCode is still empty.
		loadStock(stockCode);

		marketPriceLayout.setVisibility(View.VISIBLE);
		appointPriceLayout.setVisibility(View.GONE);
		priceLayout.setVisibility(View.GONE);// 默认隐藏
		// Every update branch keeps this group hidden, so the radios change only from code.
		priceRadioGroup.setVisibility(View.GONE);//默认暂时隐藏价格选择组

		// Placeholder range until update sets it from the held amount.
		numberEdit.setHint("可填范围：1" + "~" + "50");
	}

	@Override
	protected final void onIndexChanged(int stopType) {
		if (buyTypeButton.isChecked()) {
			stopValues[0] = stopProfitValueView.getText().toString();
			stopValues[1] = stopLossValueView.getText().toString();
		} else {
			stopValues[2] = stopProfitValueView.getText().toString();
			stopValues[3] = stopLossValueView.getText().toString();
		}
	}

	@Override
	public final void update(Object source, int requestId) {
		try {
			if (requestId == 3) {
				// 更新行情
				if (closeMode == 2 || closeMode == 1) {
					// 市价平仓、现价平仓
					loadStock(stockCode);
				} else {
					loadStock(((StockInfo) source).stockCode);
				}
			} else {
				// The cast comes before closeMode is assigned, so a source of the wrong type
				// throws, leaves closeMode unchanged, and is printed by the catch below.
				ResponseTradeData data = (ResponseTradeData) source;
				// For example, id 0 or 7 is stored as-is and falls into the default one-click
				// branch.
				closeMode = requestId;//操作类型

				switch (requestId) {

				case 1:
					///市价平仓
					marketPriceRadio.setChecked(true);
					addNumberButton.setEnabled(true);
					delNumberButton.setEnabled(true);
					numberEdit.setEnabled(true);

					priceRadioGroup.setVisibility(View.GONE);
					marketPriceView.setVisibility(View.VISIBLE);
					priceLayout.setVisibility(View.GONE);

					break;
				case 2:
					///现价平仓
					appointPriceRadio.setChecked(true);
					// At a set price the quantity and price are locked, and the price layout
					// replaces the market price view.
					addNumberButton.setEnabled(false);
					delNumberButton.setEnabled(false);
					appointPriceEdit.setEnabled(false);
					numberEdit.setEnabled(false);

					priceRadioGroup.setVisibility(View.GONE);
					marketPriceView.setVisibility(View.GONE);
					priceLayout.setVisibility(View.VISIBLE);
					break;
				default:
					//一键平仓
					marketPriceRadio.setChecked(true);
					// One-click close re-enables both side buttons, checks buy, and locks quantity
					// entry.
					buyTypeButton.setEnabled(true);
					buyTypeButton.setChecked(true);
					sellTypeButton.setEnabled(true);
					addNumberButton.setEnabled(false);
					delNumberButton.setEnabled(false);
					numberEdit.setEnabled(false);
					appointPriceEdit.setEnabled(true);

					priceRadioGroup.setVisibility(View.GONE);
					marketPriceView.setVisibility(View.VISIBLE);
					priceLayout.setVisibility(View.GONE);
					this.closeMode = requestId;
					break;
				}

				// Only the first row (index 0) is read, and only for ids 1 and 2.
				if (data != null
						&& (requestId == 1 || requestId == 2)) {
					String productCode = data.getValue("stock_code", 0);
					String isBuyOrSellText = data.getDisplayValue("entrust_bs", 0);
					String numberText = data.getDisplayValue("hold_amount", 0);
					String holdIdText = data.getDisplayValue("hold_id", 0).trim();
					String closePriceText = data.getDisplayValue("close_price", 0);
					StockInfo stock = JTradeActivity.getSession().getItemByCode(productCode);
					// A row shown as 买入, or one with an empty direction, checks the sell button;
					// any other text checks buy.
					if ("买入".equals(isBuyOrSellText)
							|| "".equals(isBuyOrSellText)) {
						// 买仓
						buyTypeButton.setChecked(false);
						sellTypeButton.setChecked(true);
					} else {
						// 卖仓
						buyTypeButton.setChecked(true);
						sellTypeButton.setChecked(false);
					}
					// With no cached product all four views show "-", and productDigit stays at 2
					// for formatting.
					if (stock == null) {
						marketPriceView.setText("-");
						upPriceView.setText("-");
						downPriceView.setText("-");
						productNameView.setText("-");
					} else {
						productNameView.setText(stock.stockName);
					}

					int productDigit = 2;
					if (stock != null) {
						productDigit = stock.decimalDigits;
					}
					// Copies whatever the market price view currently shows, which is "-" when the
					// product is not cached.
					appointPriceEdit.setText(marketPriceView.getText());
					// The side stays locked while a single position is being closed.
					buyTypeButton.setEnabled(false);
					sellTypeButton.setEnabled(false);
					//格式化当前止损/止盈价格
					stopLossPrice = DataUtils.formatNumberString(data.getDisplayValue("stop_loss", 0), productDigit);
					stopProfitPrice = DataUtils.formatNumberString(data.getDisplayValue("stop_profit", 0), productDigit);

					// A stop price that parses to zero or below is shown as 未设置.
					stopLossValueView.setText(DataUtils.parseDoubleSafe(stopLossPrice) <= 0.0 ? "未设置" : stopLossPrice);
					stopProfitValueView.setText(DataUtils.parseDoubleSafe(stopProfitPrice) <= 0.0 ? "未设置" : stopProfitPrice);

					// The locals shadow these fields, so the row values reach the fields only
					// here.
					this.holdIdText = holdIdText;
					this.closePriceText = closePriceText;
					this.stockCode = productCode;
					// hold_amount "5" gives max 5, hint "可填范围：1~5" and a quantity of 5; "0" gives
					// max 1, but the field still shows "0".
					int intNumber = DataUtils.parseIntSafe(numberText);
					this.maxQuantity = intNumber != 0 ? intNumber : 1;
					defaultQuantity = 1;
					numberEdit.setText(numberText);
					numberEdit.setHint("可填范围：" + defaultQuantity
							+ "~" + numberText);

					// The product default diff is filled only for a cached product whose view
					// holds no nonzero number, so a diff already chosen survives.
					if (stock != null && DataUtils.parseIntSafe(diffValueView.getText()
							.toString()) == 0) {
						// 点差
						int intDiffValue = DataUtils.parseIntSafe(stock.defaultPdd);

						String strDiffValue = String.valueOf(intDiffValue);
						diffValueView.setText(strDiffValue);
					}

					// 止损止盈
					if (buyTypeButton.isChecked()) {
						stopValues[0] = stopProfitValueView.getText().toString();
						stopValues[1] = stopLossValueView.getText().toString();
					} else {
						stopValues[2] = stopProfitValueView.getText().toString();
						stopValues[3] = stopLossValueView.getText().toString();
					}

					// 数量
					if (marketPriceRadio.isChecked()) {
						delNumberButton.setEnabled(true);
						addNumberButton.setEnabled(false);
						numberEdit.setEnabled(true);
					} else {
						addNumberButton.setEnabled(false);
						delNumberButton.setEnabled(false);
						numberEdit.setEnabled(false);
					}
				} else {
					// With no row the panel returns to one-click mode: setMode(0), a hold summary
					// query, an empty quantity, buy checked and the fields reset.
					if (data == null) {// 一键平仓
						setMode(0);
						tradeSession.queryHoldSummary();
						numberEdit.setText("");
						buyTypeButton.setChecked(true);
						resetFields();
					} else {
						// The current product's code is passed to filter with "!=", then each
						// direction letter; hold_amount from the first row filtered against "S"
						// becomes buyHoldAmount, and against "B" becomes sellHoldAmount.
						StockInfo stock = JTradeActivity.getSession()
								.getCurrent();
						data = data.filter("stock_code",
								stock.stockCode, "!=");
						buyHoldAmount = data.filter(
								"entrust_bs", "S", "!=")
								.getDisplayValue("hold_amount", 0);
						sellHoldAmount = data.filter(
								"entrust_bs", "B", "!=")
								.getDisplayValue("hold_amount", 0);

						int intNumber = 0;
						if (buyTypeButton.isChecked()) {
							intNumber = DataUtils.parseIntSafe(buyHoldAmount);
						} else {
							intNumber = DataUtils.parseIntSafe(sellHoldAmount);
						}
						maxQuantity = intNumber;
						// A hold of 3 gives the hint "可填范围：1~3" and fills in 3; zero or less gives
						// the range 0~0 and an empty field.
						if (maxQuantity > 0) {
							defaultQuantity = 1;
							numberEdit.setHint("可填范围：" + defaultQuantity
									+ "~" + intNumber);
							numberEdit.setText(String.valueOf(intNumber));
						} else {
							defaultQuantity = 0;
							maxQuantity = 0;
							numberEdit.setHint("可填范围：" + defaultQuantity
									+ "~" + maxQuantity);
							numberEdit.setText("");
						}

						// A diff that is already nonzero is kept; otherwise the product default is
						// shown.
						if (DataUtils.parseIntSafe(diffValueView.getText().toString()) == 0) {
							// 点差
							int intDiffValue = DataUtils.parseIntSafe(stock.defaultPdd);

							String strDiffValue = String.valueOf(intDiffValue);
							diffValueView.setText(strDiffValue);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取产品行情信息
	 * */
	protected final void loadStock(String code) {
		StockInfo stock = JTradeActivity.getSession()
				.getItemByCode(code);
		if (stock != null) {
			if (closeMode == 2 || closeMode == 1) {
				// 指定价平仓
				int sideIndex = 0;
				//买、卖标志0为买、1为卖
				if (buyTypeButton.isChecked()) {
					sideIndex = 0;
				} else {
					sideIndex = 1;
				}

				int intProductDigit = stock.decimalDigits;

				switch (sideIndex) {
				case 0:
					appointPriceEdit.setText(DataUtils
							.formatNumberString(stock.buyPrice, intProductDigit));
					break;
				case 1:
					appointPriceEdit.setText(DataUtils
							.formatNumberString(stock.sellPrice, intProductDigit));
					break;
				}

				// Each existing slot is refreshed with a key built from the new entry price and
				// the slot's own stop type, so its bounds follow the quote.
				if (stopProfitOrders[sideIndex] != null) {
					int stopType = stopProfitOrders[sideIndex].getStopType();

					String selectItem = buildPriceKey(code,
							sideIndex, stopType, 1, appointPriceEdit.getText()
									.toString(), "0");

					stopProfitOrders[sideIndex].update(selectItem, stopType);
				}
				if (stopLossOrders[sideIndex] != null) {
					int stopType = stopLossOrders[sideIndex].getStopType();

					String selectItem = buildPriceKey(
							code, sideIndex, stopType, 1,
							appointPriceEdit.getText().toString(), "0");

					stopLossOrders[sideIndex].update(selectItem, stopType);
				}
			} else {
				// In one-click mode the panel follows whichever product the quote names.
				stockCode = stock.stockCode;
				productNameView.setText(stock.stockName);
				this.selectedQuantity = maxQuantity;
				numberEdit.setHint(("可填范围：" + defaultQuantity + "~" + selectedQuantity));
				// With no closable amount all quantity controls are disabled.
				if(maxQuantity == 0){
					delNumberButton.setEnabled(false);
					addNumberButton.setEnabled(false);
					numberEdit.setEnabled(false);
				}
			}

			// 点位范围
			double productPower = DataUtils.parseDoubleSafe(stock.priceMinChange);
			double productMarket = DataUtils.parseDoubleSafe(stock.sellPrice);

			upPriceView.setText(DataUtils.formatNumber((DataUtils.parseDoubleSafe(stock.buyPrice) + productPower
					* DataUtils.parseDoubleSafe(stock.openBuyPdd)), stock
					.decimalDigits));

			downPriceView.setText(DataUtils
					.formatNumber((productMarket - productPower
							* DataUtils.parseDoubleSafe(stock.openSellPdd)),
							stock.decimalDigits));
			// The market price shown matches the checked side, so switching sides needs a reload
			// to update it.
			marketPriceView.setText(buyTypeButton.isChecked() ? DataUtils
					.formatNumberString(stock.buyPrice, stock.decimalDigits)
					: DataUtils.formatNumberString(stock.sellPrice,
							stock.decimalDigits));
		}
	}

	/**
	 * 记录由平仓得到的返回信息
	 * */
	@Override
	protected final void onOrdersLoaded(Vector result) {
		// Applies only when a nonzero reverse count is set under market close. Positions are
		// counted from the end of the copied result: size−12 price, −11 quantity, −10 direction,
		// −8 and −7 set to "0", −3 and −2 blanked; with 30 entries these are indices 18, 19, 20,
		// 22, 23, 27 and 28.
		try {
			// 处理反手开仓
			int reverseNumber = DataUtils.parseIntSafe(reverseValueView
					.getText().toString());
			if (reverseNumber != 0 && marketPriceRadio.isChecked()) {
				StockInfo stock = JTradeActivity.getSession().getItemByCode(stockCode);

				ResponseTradeData reverseOrder = new ResponseTradeData();
				// Works on a copy so the caller's result vector is left unchanged.
				Vector reverseData = new Vector(result);

				int intSize = reverseData.size();

				reverseData.set(intSize - 12, buyTypeButton.isChecked() ? stock.buyPrice : stock.sellPrice);// 当前价格
				reverseData.set(intSize - 11, String.valueOf(reverseNumber));// 开仓数量
				reverseData.set(intSize - 10, buyTypeButton.isChecked() ? "B" : "S");// 买卖方向
				reverseData.set(intSize - 8, "0");
				reverseData.set(intSize - 7, "0");
				reverseData.set(intSize - 3, "");
				reverseData.set(intSize - 2, "");

				reverseOrder.setData(reverseData);

				pendingOrder = reverseOrder;
			}
		} catch (Exception e) {
			// Any exception here, such as an uncached product or a result with fewer than 12
			// entries, is logged and leaves no pending order.
			Log.e("JTradeClose", "反手建仓出现异常，原因是：" + e.toString(), e);
			pendingOrder = null;
		}
	}

	@Override
	protected final void onSubmitPrepare() {
		// Passes the current close mode to setMode just before the order is submitted.
		setMode(closeMode);
	}

	/**
	 * 创建报文信息
	 */
	@Override
	public final ResponseTradeData createOrderModel() {
		// Market close sends entrust_type "0" with stop prices and close_price blank. A set-price
		// close sends "1", uses the typed price for both entrust_price and close_price, sends "0"
		// for any stop that is unset or unchecked, and blanks the diff.
		boolean isMarketClose = marketPriceRadio.isChecked();

		String amount = numberEdit.getText().toString().trim();// 数量
		String bs = buyTypeButton.isChecked() ? "B" : "S";// 买卖方向
		String entrustType = isMarketClose ? "0" : "1";// 取值为“0”表示以市价平仓，“1”表示以委托价平仓
		String stopLoss = DataUtils.formatString(
				stopLossValueView.getText().toString(), 2);// 止损价
		String stopProfit = DataUtils.formatString(
				stopProfitValueView.getText().toString(), 2);// 止盈价
		String dotDiff = String.valueOf(DataUtils.parseIntSafe(diffValueView.getText()
				.toString()));// 点差
		String entrustPrice = DataUtils.formatString(marketPriceView.getText()
				.toString(), 2);// 价格

		if (isMarketClose) {
			stopLoss = "";
			closePriceText = "";
			stopProfit = "";
		} else {
			closePriceText = DataUtils.formatString(
					appointPriceEdit.getText().toString(), 2);// 委托价格
			entrustPrice = closePriceText;

			int index = buyTypeButton.isChecked() ? 0 : 1;

			// A stop is zeroed when its side has no slot and the shown value is zero or less, or
			// when the slot exists but its checkState is false.
			if (stopLossOrders[index] == null
					&& DataUtils.parseDoubleSafe(stopLoss) <= 0.0) {
				stopLoss = "0";
			} else if (stopLossOrders[index] != null) {
				if (!stopLossOrders[index].checkState()) {
					stopLoss = "0";
				}
			}
			if (stopProfitOrders[index] == null
					&& DataUtils.parseDoubleSafe(stopProfit) <= 0.0) {
				stopProfit = "0";
			} else if (stopProfitOrders[index] != null) {
				if (!stopProfitOrders[index].checkState()) {
					stopProfit = "0";
				}
			}
			dotDiff = "";
		}
		// One-click close carries no position id, which makes eo_flag "1" below.
		if (closeMode == 0) {
			holdIdText = "";
		}
		// Mode 1 sends the entrust price, the formatted market price, as close_price.
		if (closeMode == 1) {

			this.closePriceText = entrustPrice;
		}
		// For example, a hold id of "" or "-" gives "1" and "12345" gives "2".
		String eoFlag = (holdIdText == null
				|| "".equals(holdIdText.trim()) || "-"
				.equals(holdIdText)) ? "1" : "2";// 平仓类型

		// Without a diff panel a diff of zero or less becomes "0"; with a panel that reports not
		// enabled, the diff is also "0".
		if (diffPanel == null
				&& DataUtils.parseIntSafe(dotDiff) <= 0) {
			dotDiff = "0";
		} else if (diffPanel != null) {
			if (!diffPanel.readEnabled()) {
				dotDiff = "0";
			}
		}

		// The values below are added in exactly this order, so adding or moving a field means
		// changing both lists together.
		String[] names = { "user_session_id", "account", "password",
				"stock_code", "entrust_price", "entrust_amount", "entrust_bs",
				"entrust_prop", "eo_flag", "entrust_type", "stop_loss",
				"stop_profit", "dot_diff", "close_price", "hold_id", "other_id" };
		Vector data = new Vector();
		int length = names.length;
		// The layout is the column count, the record count, the column names, then one record's
		// values; here 2 + 16 + 16 = 34 entries.
		data.add(String.valueOf(length));//返回列数(可变)
		data.add(String.valueOf(1));//返回记录数(可变)

		for (int i = 0; i < length; i++) {
			data.add(names[i]);//返回字段名(可变)
		}

		data.add(TradeSession.getLoginInfo().getSessionId()); // user_session_id 用户特征码
		data.add(tradeSession.getAccountInfo().getAccount()); // account 账号代码
		data.add(tradeSession.getAccountInfo().getPassword());// password 交易密码
		data.add(stockCode); // stock_code 产品代码stock_code
		data.add(entrustPrice); // entrust_price 委托价格
		data.add(amount); // entrust_amount 委托数量
		data.add(bs); // entrust_bs 买卖方向
		data.add("0"); // entrust_prop 委托属性
		data.add(eoFlag); // eo_flag 平仓类型
		data.add(entrustType); // entrust_type 委托类型
		data.add(stopLoss); // stop_loss 止损价
		data.add(stopProfit); // stop_profit 止盈价
		data.add(dotDiff); // dot_diff 点差
		data.add(closePriceText); // close_price 委托平仓价格
		data.add(holdIdText); // hold_id 持仓id
		data.add(TradeSession.getLoginInfo().getTradeId()); // other_id 单号

		ResponseTradeData model = new ResponseTradeData();
		model.setData(data);
		model.setRequestId(301);

		return model;
	}

	@Override
	protected final void refresh() {
		resetFields();
		if (contentView != null)
			loadStock(stockCode);
	}

	@Override
	public final View getContentView() {
		resetFields();
		return contentView;
	}

	@Override
	protected final boolean isConfirmRequired() {
		boolean result = true;
		if (!activity.isAccountStatusNormal()) {
			activity.showMessage("警告", "您当前为非正常状态，不能进行业务操作！");
			result = false;
		} else {
			String appointPriceText = appointPriceEdit.getText().toString().trim();// 指定价平仓
			String marketPriceText = marketPriceView.getText().toString().trim();// 市价平仓
			// 判断下单的价格如果为0,给予警告
			if ((appointPriceRadio.isChecked() && DataUtils
					.parseDoubleSafe(appointPriceText) <= 0.0)
					|| (marketPriceRadio.isChecked() && DataUtils
							.parseDoubleSafe(marketPriceText) <= 0.0)) {
				activity.showMessage("警告", "平仓价格不能等于或小于0。");
				result = false;
			} else {
				// With defaultQuantity 1 and max 5, an input of "3" passes, while "0" and "6"
				// fail.
				int number = DataUtils.parseIntSafe(numberEdit
						.getText().toString().trim());// 数量

				int min = defaultQuantity;
				int max = this.maxQuantity;
				// Quantity must be nonzero, from defaultQuantity up to max, and max must be nonzero.
				if (number != 0 && number >= min && number <= max && max != 0) {
					int index = buyTypeButton.isChecked() ? 0 : 1;
					// 现价平仓止损盈点时判断
					if (closeMode == 2) {
						double stopLossValue = DataUtils
								.parseDoubleSafe(stopLossValueView.getText()
										.toString());
						double stopProfitValue = DataUtils
								.parseDoubleSafe(stopProfitValueView.getText()
										.toString());
						if (stopLossValue <= 0.0
								&& stopProfitValue <= 0.0) {
							activity.showMessage(null, "请设置止损止盈条件！");
							return false;
						} else if (stopLossOrders[index] == null
								&& (stopLossValue <= 0.0 && stopProfitOrders[index] == null)
								&& (stopProfitValue <= 0.0)) {
							activity.showMessage(null, "请设置止损止盈条件！");
							return false;
						} else {
							boolean flag = true;

							if (appointPriceRadio.isChecked()) {
								String entrustPrice = appointPriceEdit.getText().toString();

								int sideIndex = buyTypeButton.isChecked() ? 0 : 1;

								double stopLossValue2 = DataUtils
										.parseDoubleSafe(stopLossValueView.getText()
												.toString());

								double stopProfitValue2 = DataUtils
										.parseDoubleSafe(stopProfitValueView.getText()
												.toString());

								// 选择buy还是sell行情
								String stopProfitKey = buildPriceKey(stockCode,
										sideIndex, 0, 1, entrustPrice, "0");

								String[] stopProfitParts = stopProfitKey.split(":");
								String profitBoundText = stopProfitParts[2];
								double profitBound = DataUtils
										.parseDoubleSafe(profitBoundText);

								String stopLossKey = buildPriceKey(stockCode,
										sideIndex, 1, 1, entrustPrice, "0");

								String[] stopLossParts = stopLossKey
										.split(":");
								String lossBoundText = stopLossParts[2];
								double lossBound = DataUtils
										.parseDoubleSafe(lossBoundText);

								// sideIndex 0 (buy checked) requires stop loss above the position-1
								// price and stop profit below the position-0 price; sideIndex 1
								// reverses both. A value of 0 counts as not set.
								if (sideIndex == 0) {

									// For example, with lossBound 101.0 a buy-side stop loss of
									// 100.0 fails and 102.0 passes.
									if ((stopLossValue2 != 0.0 && stopLossValue2 <= lossBound)
											|| (stopProfitValue2 != 0.0 && stopProfitValue2 >= profitBound)) {
										flag = false;
									}

								} else {

									if ((stopLossValue2 != 0.0 && stopLossValue2 >= lossBound)
											|| (stopProfitValue2 != 0.0 && stopProfitValue2 <= profitBound)) {
										flag = false;
									}
								}
							}

							if (!flag) {
								activity.showMessage("警告", "止盈或止损价格不符合条件！");
								return false;
							}
						}
					}

					// An uncached product skips the permission checks below.
					StockInfo stock = JTradeActivity.getSession().getItemByCode(stockCode);

					double dStopLossValue = DataUtils
							.parseDoubleSafe(stopLossValueView.getText()
									.toString());
					double dStopProfitValue = DataUtils
							.parseDoubleSafe(stopProfitValueView.getText()
									.toString());
					int sideIndex = buyTypeButton.isChecked() ? 0 : 1;

					// A stop counts as requested when its slot is checked, or when there is no
					// slot and the shown value is positive; each requested stop, and any market
					// close, needs its flag to equal 1.
					if (buyTypeButton.isChecked()) {
						if (marketPriceRadio.isChecked()) {
							if (stock != null && stock.buyLimitFlag != 1) {
								activity.showMessage("警告", "没有买入市价平仓权限！");
								return false;
							}
						} else {
							if (stopLossOrders[sideIndex] != null
									&& stopLossOrders[sideIndex].checkState()
									|| stopLossOrders[sideIndex] == null
									&& dStopLossValue > 0.0) {
								if (stock != null && stock.buySellLimitFlag != 1) {
									activity.showMessage("警告", "没有买入止损权限！");
									return false;
								}
							}
							if (stopProfitOrders[sideIndex] != null
									&& stopProfitOrders[sideIndex].checkState()
									|| stopProfitOrders[sideIndex] == null
									&& dStopProfitValue > 0.0) {
								if (stock != null && stock.buySellPriceFlag != 1) {
									activity.showMessage("警告", "没有买入止盈权限！");
									return false;
								}
							}
						}
					} else {
						if (marketPriceRadio.isChecked()) {
							if (stock != null && stock.sellLimitFlag != 1) {
								activity.showMessage("警告", "没有卖出市价平仓权限！");
								return false;
							}
						} else {
							if (stopLossOrders[sideIndex] != null
									&& stopLossOrders[sideIndex].checkState()
									|| stopLossOrders[sideIndex] == null
									&& dStopLossValue > 0.0) {
								if (stock != null && stock.sellSellLimitFlag != 1) {
									activity.showMessage("警告", "没有卖出止损权限！");
									return false;
								}
							}
							if (stopProfitOrders[sideIndex] != null
									&& stopProfitOrders[sideIndex].checkState()
									|| stopProfitOrders[sideIndex] == null
									&& dStopProfitValue > 0.0) {
								if (stock != null && stock.sellSellPriceFlag != 1) {
									activity.showMessage("警告", "没有卖出止盈权限！");
									return false;
								}
							}
						}
					}
				} else {
					// The message repeats the allowed range, for example 最小1手、最大5手.
					activity.showMessage("警告", "请输入正确的平仓数量！可平仓数量最小" + min
							+ "手、最大" + max + "手！");
					return false;
				}
			}
		}
		return result;
	}

	@Override
	public final void clearPending() {
		if (pendingOrder != null) {
			LoadingDialog.show(null, activity);
			setMode(25);
			tradeSession.sendBatchRequest(pendingOrder);
		}
		super.clearPending();
	}
}

/*
 * Builds and validates an order to open a position. onShow inflates the form and attaches listener
 * objects that call back into the panel's package-private fields. loadProduct fills the prices,
 * the price band and the quantity limits from the session's StockInfo. isConfirmRequired checks
 * the account, quantity, price, stops and permissions, and createOrderModel packs the form into a
 * flat Vector request with id 301. State lives in the views, the per-side stop slots and the
 * static stopValues array, which every instance shares; refresh resets the form to a buy at market
 * price.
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
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.DataUtils;
import com.view.android.xinhuadazong.R;

import java.util.Vector;

/**
 * 建仓下单面板
 */
public final class OpenTradePanel extends BaseOrderPanel
{
	/**
	 * Index 0 is the buy side and index 1 the sell side, matching the index derived from
	 * buyTypeBtn. Nothing in this class assigns these slots, so each one is null-checked before
	 * use.
	 */
	CloseOrderSlot stopProfitOrders[]  = new CloseOrderSlot[2];
	CloseOrderSlot stopLossOrders[] = new CloseOrderSlot[2];

	/** 点差设置 */
	DiffSetupView diffPanel    = null;
    /**
     * refresh resets both of these to "1", together with the two buy flags below.
     */
    String lastMarketNum       = "1", lastAppointNum = "1";
    /**  市价的买入标识*/
    boolean marketBuyFlag      = true;
    /** 指价的买入标识 */
    boolean appointBuyFlag     = true;
    /** 未设置数据 */
    final static String[] stopValues =
    { "未设置", "未设置", "未设置", "未设置"};

	/**  市价 */
	LinearLayout marketPriceLayout = null;
	/** 定价 */
	LinearLayout appointPriceLayout = null;
	/** 价格区域 */
	LinearLayout priceLayout 	    = null;
	
	/** 产品名称*/
    private TextView productName 	= null;
    /** 市价购买价格 */
    TextView marketPrice 			= null;
    /** 价格上限 */
    private TextView upPrice        = null;
    /** 价格下限 */
    private TextView downPrice      = null;

    /** 点差 */
	TextView diffValue 				= null;
	/** 止损值*/
	TextView stopLossValue 			= null;
	/** 止盈值*/
	TextView stopProfitValue 		= null;

	/** 市价操作 */
	RadioButton marketPriceBtn 		= null;
	/** 设定价格操作 */
	private RadioButton appointPriceBtn 		= null;
	/** 买入交易 */
	RadioButton buyTypeBtn 			= null;
	/** 卖出交易 */
	RadioButton sellTypeBtn 		= null;
	/** 提交操作 */
	private Button submitBtn 		= null;
	/**  减仓*/
	Button delNumberBtn 			= null;
	/**  加仓*/
	Button addNumberBtn 			= null;

    /** 要交易的数量 */
	EditText numberEdit 			= null;
	/** 指定价格*/
	EditText appointPriceEdit 		= null;
	/**  提交操作Check*/
	CheckBox confirmCheck 			= null;

	/** 当前正在交易的产品代码*/
    String productCode     			= "";

    /**
     * 建仓面板
     * @param activity	交易系统主视图
     * @param tradeSession	交易会话
     */
	public OpenTradePanel(JTradeActivity activity, TradeSession tradeSession)
	{
		super(activity, tradeSession);
		// The form is built during construction, so every view field is set before any listener or
		// update call reaches the panel.
		onShow();
	}
	/**
	 * 加载产品
	 */
	private void loadProduct(String stockCode)
	{
	    // An unknown code leaves the whole form unchanged.
	    StockInfo dealerData = JTradeActivity.getSession().getItemByCode(stockCode);
		if (dealerData != null)
		{
			this.productCode = dealerData.stockCode;

			String nameText = dealerData.stockName;
			productName.setText("".equals(nameText) ? "-" : nameText);

			// 0 for a buy and 1 for a sell; this picks the matching stop-loss and stop-profit
			// slot.
			int index = buyTypeBtn.isChecked() ? 0 : 1;
			
			double change	= DataUtils.parseDoubleSafe(dealerData.priceMinChange);
			// The band is a number of minimum price steps above the buy price and below the sell
			// price. For example, buy 100.0, sell 99.5, step 0.5 and both pdd values 4 give up
			// 102.0 and down 97.5.
			double up 		= DataUtils.parseDoubleSafe(dealerData.buyPrice) + DataUtils.parseDoubleSafe(dealerData.openBuyPdd) * change;
			double down		= DataUtils.parseDoubleSafe(dealerData.sellPrice) - change * DataUtils.parseDoubleSafe(dealerData.openSellPdd);
			
			int digits = dealerData.decimalDigits;
            downPrice.setText(DataUtils.formatNumber(down, digits));
            upPrice.setText(DataUtils.formatNumber(up, digits));
            // The market price shown follows the side: the buy price for a buy and the sell price
            // for a sell.
            marketPrice.setText(buyTypeBtn.isChecked() ? DataUtils.formatNumberString(dealerData.buyPrice, digits) : 
                                                         DataUtils.formatNumberString(dealerData.sellPrice, digits));
            
            int maxAmount = DataUtils.parseIntSafe(dealerData.maxEntrustAmount);
            int minAmount = DataUtils.parseIntSafe(dealerData.minEntrustAmount);

            int value  = DataUtils.parseIntSafe(numberEdit.getText().toString());
            // Non-positive limits fall back to 1. For example, maxEntrustAmount "50" with
            // minEntrustAmount "0" gives the hint range 1~50.
            maxQuantity = maxAmount > 0 ? maxAmount : 1;	    
            defaultQuantity = minAmount > 0 ? minAmount : 1;
            // 设置提示信息
            numberEdit.setHint("可填范围：" + defaultQuantity + "~" + maxQuantity);
            // 如果当前修改的合约手数小于最大手数，那么设置合约手的可被编辑
            if (maxAmount > 1 && value < maxAmount)
            {
                // This method only ever enables the add button. It leaves the button's state alone
                // when the maximum is 1 or the typed value has reached it.
                addNumberBtn.setEnabled(true);
            }
           
            // A stop dialog already open for the current side gets a fresh price key built from
            // the appointed price text and its own stop type.
            if (stopLossOrders[index] != null && stopLossOrders[index].isDialogShowing())
            {
                int stopType = stopLossOrders[index].getStopType();
                stopLossOrders[index].update(buildPriceKey(productCode, index, stopType, 0, appointPriceEdit.getText().toString(), "0"), stopType);
            }

            if (stopProfitOrders[index] != null && stopProfitOrders[index].isDialogShowing())
            {
                int stopType = stopProfitOrders[index].getStopType();
                stopProfitOrders[index].update(buildPriceKey(productCode, index, stopType, 0, appointPriceEdit.getText().toString(), "0"), stopType);
            }
            
            // The product's default spread is filled in only while the field parses to 0 and no
            // spread panel has been set.
            if (DataUtils.parseIntSafe(diffValue.getText().toString()) == 0 && diffPanel == null)
            {
            	int defaultPdd = DataUtils.parseIntSafe(dealerData.defaultPdd);
            	diffValue.setText(String.valueOf(defaultPdd));
            }    
		}
	}

	/**
	 * 供监听器调用的产品加载入口
	 */
	static void reloadProduct(OpenTradePanel panel, String stockCode)
	{
		// Gives listener classes access to the private loadProduct.
		panel.loadProduct(stockCode);
	}
	
	final boolean checkPrice()
	{
		// Only an appointed price is checked; market orders always pass.
		if (appointPriceBtn.isChecked())
		{
			double up	= DataUtils.parseDoubleSafe(upPrice.getText().toString());
			double down	= DataUtils.parseDoubleSafe(downPrice.getText().toString());
			double data	= DataUtils.parseDoubleSafe(appointPriceEdit.getText().toString());
			
			// The price is rejected when it lies strictly between down and up, or is 0 or below.
			// With down 97.5 and up 102.0, a price of 100 is rejected, while 97.5, 102.0 and 105
			// pass.
			if ((data < up && data > down) || data <= 0)
			{
				activity.showMessage("警告", "价格不符合条件");
				return false;
			}
		}
		return true;		
	}
	
	@Override
	protected final void onShow()
	{
	    contentView = inflater.inflate(R.layout.dealer_trade_opening, null);
	    productName = (TextView) contentView.findViewById(R.id.trade_open_product_name);
	    
	    marketPriceLayout = (LinearLayout)  contentView.findViewById(R.id.trade_open_market_price_layout);
	    appointPriceLayout = (LinearLayout)  contentView.findViewById(R.id.trade_open_appoint_price_layout);	    
	    priceLayout = (LinearLayout)  contentView.findViewById(R.id.trade_open_price_layout);
	    
	    marketPrice = (TextView) contentView.findViewById(R.id.trade_open_market_price);
	    upPrice = (TextView) contentView.findViewById(R.id.trade_open_up_price);
	    downPrice = (TextView) contentView.findViewById(R.id.trade_open_down_price);
	    
	    numberEdit 		= (EditText)  contentView.findViewById(R.id.trade_open_number);
	    delNumberBtn 	= (Button) contentView.findViewById(R.id.trade_open_del_number);
	    addNumberBtn 	= (Button) contentView.findViewById(R.id.trade_open_add_number);

	    // Each listener is built with this panel and reaches it through its package-private
	    // fields.
	    delNumberBtn.setOnClickListener(new OpenDelNumberListener(this));
	    addNumberBtn.setOnClickListener(new OpenAddNumberListener(this));
	    numberEdit.addTextChangedListener(new OpenNumberWatcher(this));
	    
	    diffValue = (TextView) contentView.findViewById(R.id.diff_value);
	    ViewGroup viewGroup	= (ViewGroup) contentView.findViewById(R.id.trade_open_diff_layout);
	    viewGroup.setOnClickListener(new OpenDiffClickListener(this));
	    
	    appointPriceEdit 	= (EditText) contentView.findViewById(R.id.trade_open_appoint_price);	    
	    stopLossValue 		= (TextView) contentView.findViewById(R.id.stop_loss_value);
	    stopProfitValue 	= (TextView) contentView.findViewById(R.id.stop_profit_value);
	    ViewGroup stopLossBar = (ViewGroup) contentView.findViewById(R.id.stop_loss_layout);
	    ViewGroup stopProfitBar = (ViewGroup) contentView.findViewById(R.id.stop_profit_layout);
	    stopLossBar.setOnClickListener(new OpenStopLossClickListener(this));
	    stopProfitBar.setOnClickListener(new OpenStopProfitClickListener(this));
	    
	    // 确定提交选中框
	    confirmCheck = (CheckBox) contentView.findViewById(R.id.trade_open_conform);
	    // 报价方式的Radio
	    marketPriceBtn = (RadioButton) contentView.findViewById(R.id.trade_open_market_price_btn);
	    appointPriceBtn = (RadioButton) contentView.findViewById(R.id.trade_open_appoint_price_btn);
	    // 操作方向
	    buyTypeBtn = (RadioButton) contentView.findViewById(R.id.trade_open_buy_type);
	    sellTypeBtn = (RadioButton) contentView.findViewById(R.id.trade_open_sell_type);
	    // 提交操作
	    submitBtn = (Button) contentView.findViewById(R.id.trade_open_submit);

	    // A single listener instance is shared by both price-mode radio buttons.
	    OpenPriceTypeListener typeCheckChangeListener = new OpenPriceTypeListener(this);
	    marketPriceBtn.setOnCheckedChangeListener(typeCheckChangeListener);
	    appointPriceBtn.setOnCheckedChangeListener(typeCheckChangeListener);
	    
	    // The form starts in market-price mode, with the market layout visible and the
	    // appointed-price layout hidden.
	    marketPriceLayout.setVisibility(View.VISIBLE);
	    appointPriceLayout.setVisibility(View.GONE);
	    
	    appointPriceEdit.addTextChangedListener(new OpenPriceWatcher(this));
	    // Only buyTypeBtn gets a side listener; its checked state is what every method reads as
	    // the side.
	    buyTypeBtn.setOnCheckedChangeListener(new SideCheckedChangeListener(this));
	    confirmCheck.setOnCheckedChangeListener(new OpenTradeCheckListener(this));
	    submitBtn.setOnClickListener(new OrderSubmitListener(this));
	    
	    productName.setText("-");
	    marketPrice.setText("-");
	    upPrice.setText("-");
	    downPrice.setText("-");
	    numberEdit.setText(R.string.buy_number_tmp2);
	    appointPriceEdit.setText("0");
	    
	    marketPrice.setVisibility(View.VISIBLE);
	    priceLayout.setVisibility(View.GONE);    

	    // Each quantity button starts disabled when its bound is already reached: decrease when
	    // the initial amount is at most 1, add when the current product allows at most 1 lot.
	    if (DataUtils.parseIntSafe(numberEdit.getText().toString()) <= 1)
	    {
	        delNumberBtn.setEnabled(false);
	    }

	    // Reads the session's current product, so a product must already be current when the panel
	    // is built.
	    if (DataUtils.parseIntSafe(JTradeActivity.getSession().getCurrent().maxEntrustAmount) <= 1)
	    {
	        addNumberBtn.setEnabled(false);
	    }
	}
	
	@Override
	protected final void onIndexChanged(int stopType)
	{
		// After the base handling, the shown stop values are saved into the shared stopValues
		// array: slots 0 and 1 (profit, then loss) for a buy, slots 2 and 3 for a sell.
		super.onIndexChanged(stopType);
		if (buyTypeBtn.isChecked())
		{
			stopValues[0] = stopProfitValue.getText().toString();
			stopValues[1] = stopLossValue.getText().toString();
		}
		else
		{
			stopValues[2] = stopProfitValue.getText().toString();
			stopValues[3] = stopLossValue.getText().toString();
		}
	}
	
	/**
	 * 通知处理
	 */
	@Override
	public final void update(Object data, int command)
	{
		// Null notifications are ignored. A StockInfo loads that product, and anything else
		// reloads the session's current product.
		if (data == null)
		{
			return;
		}
		try
		{
		    if (data instanceof StockInfo)
		    {
		        StockInfo model = ((StockInfo) data);
		        loadProduct(model.stockCode);
		    }
		    else
		    {
		        String code = JTradeActivity.getSession().getCurrent().stockCode;
		        loadProduct(code);
		    }
		}
		catch (Exception e)
		{
			// A failure while loading is logged and not rethrown.
			e.printStackTrace();
		}
	}
	
	@Override
    protected final void onSubmitPrepare()
    {
		// Market orders select mode 18 and appointed-price orders select mode 19.
		setMode(marketPriceBtn.isChecked() ? 18 : 19);
	}
	
	@Override
	public final ResponseTradeData createOrderModel()
	{
		String[] titleArr = 
		{
			"user_session_id",
			"account",
			"password",
			"stock_code",
			"entrust_price",
			"entrust_amount",
			"entrust_bs",
			"entrust_prop",
			"eo_flag",
			"entrust_type",
			"stop_loss",
			"stop_profit",
			"dot_diff",
			"close_price",
			"hold_id",
			"other_id"
	    };

		// The amount is sent as typed: trimmed, but not parsed.
		String amount = numberEdit.getText().toString().trim();
		String bs 					= buyTypeBtn.isChecked() ? "B" : "S";
		// 市价/指价方式
		String entrustType 		= marketPriceBtn.isChecked() ? "0" : "1";

		// Stops and prices are formatted with 2 digits before the branches below replace any of
		// them.
		String stopLoss				= DataUtils.formatString(stopLossValue.getText().toString().trim(), 2);
		String stopProfit			= DataUtils.formatString(stopProfitValue.getText().toString().trim(), 2);
		// 点差
		String diffPrice			= String.valueOf(DataUtils.parseIntSafe(diffValue.getText().toString()));
		String marketString			= DataUtils.formatString(marketPrice.getText().toString(), 2);
		String entrustPrice			= DataUtils.formatString(appointPriceEdit.getText().toString().trim(), 2);

		// At market price, no stops are sent and the displayed market price becomes the entrust
		// price. At an appointed price, the spread is set to 0 and each stop is sent only when the
		// slot for the current side exists and passes checkState.
		if (marketPriceBtn.isChecked()) 
		{
		    stopLoss 				= "0";
		    stopProfit 				= "0";
		    
		    entrustPrice            = marketString;
		}
		else
		{
		    diffPrice               = "0";
		    int index = buyTypeBtn.isChecked() ? 0 : 1;
		    if (stopLossOrders[index] == null || !stopLossOrders[index].checkState())
		    {
		        stopLoss            = "0";
		    }
		    
		    if (stopProfitOrders[index] == null || !stopProfitOrders[index].checkState())
		    {
		        diffPrice           = "0";
		        stopProfit          = "0";
		    }
		}

		// The spread is sent only when a spread panel exists and reports it enabled, or when there
		// is no panel and the value is positive; in every other case it is sent as 0.
		if ((diffPanel != null && diffPanel.readEnabled()) || (diffPanel == null && DataUtils.parseIntSafe(diffPrice) > 0))
		{
		    diffPrice               = diffPrice;
		}
		else
		{
		    diffPrice               = "0";
		}

		// Layout of the request: the field count, then 1, then the 16 field names, then 16 values
		// in the same order, so each value must line up with its entry in titleArr.
		Vector<String> vector 		= new Vector<String>();

		vector.addElement(String.valueOf(titleArr.length));
		vector.addElement(String.valueOf(1));
		for (int i = 0; i < titleArr.length; i++)
		{
		    vector.addElement(titleArr[i]);
		}
		vector.addElement(TradeSession.getLoginInfo().getSessionId());
		vector.addElement(tradeSession.getAccountInfo().getAccount());
		vector.addElement(tradeSession.getAccountInfo().getPassword());
		vector.addElement(productCode);
		vector.addElement(entrustPrice);
		vector.addElement(amount);
		vector.addElement(bs);
		// entrust_prop and eo_flag are always sent as 0.
		vector.addElement("0");	
		vector.addElement("0");
		vector.addElement(entrustType);
		vector.addElement(stopLoss);
		vector.addElement(stopProfit);
		vector.addElement(diffPrice);
		// close_price and hold_id are always 0 in this request.
		vector.addElement("0"); 
		vector.addElement("0");
		vector.addElement(TradeSession.getLoginInfo().getTradeId());

		ResponseTradeData model = new ResponseTradeData();
		model.setData(vector);
		model.setRequestId(301);
		
		Log.e("JTradeOpen", model.toString());

		return model;
	}

	@Override
	protected final void refresh()
	{
	    // The spread and both stop fields are reset to the no_value string, and every slot of
	    // stopValues is overwritten with it below.
	    String value = activity.getResources().getString(R.string.no_value);
	    StockInfo stock	= JTradeActivity.getSession().getCurrent();
	    // The quantity starts at the current product's minimum entrust amount, or at 1 when there
	    // is no current product.
	    numberEdit.setText(stock == null ? "1" : stock.minEntrustAmount);
	    diffValue.setText(value);
	    
	    stopLossValue.setText(value);
	    stopProfitValue.setText(value);
	    
	    // The appointed price starts at zero, formatted with the current product's digits, or with
	    // 0 digits when there is none.
	    appointPriceEdit.setText(DataUtils.formatNumber(0, stock != null ? stock.decimalDigits : 0));
	    // Checking buy and market fires their listeners whenever the state actually changes, so
	    // the side and mode handlers run as part of the reset.
	    buyTypeBtn.setChecked(true);

	    // Once diffPanel is null, loadProduct may fill in the default spread again, and
	    // createOrderModel keeps the spread only if it is positive.
	    diffPanel 		= null;
	    marketPriceBtn.setChecked(true);

	    numberEdit.clearFocus();
	    appointPriceEdit.clearFocus();
	    
	    lastMarketNum = lastAppointNum = "1";
	    marketBuyFlag = appointBuyFlag = true;
	    
	    // 清除自动设置的值
	    for (int i = 0; i < stopValues.length; i++)
	    {
	    	stopValues[i] = value;
	    }
	    
	    // setMode(24) runs before the product is reloaded.
	    setMode(24);
	    // The reload is skipped until the form has been inflated.
	    if (contentView != null)
	    {
	    	loadProduct(productCode);
	    }

	}
	@Override
	public final View getContentView()
	{
		return contentView;
	}
	@Override
	protected final boolean isConfirmRequired()
	{
		// The checks run in order and stop at the first failure, each showing its own warning:
		// account status, quantity, positive price, price band, stop levels, and then opening
		// permission for the side and price mode.
		if (!activity.isAccountStatusNormal())
		{
			activity.showMessage("警告", "您当前为非正常状态，不能进行业务操作！");
			return false;
		}
		else
		{
			int amount = DataUtils.parseIntSafe(numberEdit.getText().toString().trim());		
			// Rejects an amount of 0 or one below defaultQuantity, for example 1 when the minimum
			// is 2.
			if (amount == 0 || amount < defaultQuantity)
			{
				activity.showMessage("警告", "请输入正确的交易手数，交易手数最小" + defaultQuantity + "手、最大" + maxQuantity + "手！");
				return false;
			}

			// && binds tighter than ||, so this means: market mode with a non-positive market
			// price, or appointed mode with a non-positive appointed price.
			if ((marketPriceBtn.isChecked()) 
				&& DataUtils.parseDoubleSafe(marketPrice.getText().toString().trim()) <= 0
				|| appointPriceBtn.isChecked() && DataUtils.parseDoubleSafe(appointPriceEdit.getText().toString()) <= 0)
			{
				activity.showMessage("警告", "建仓价格不能等于或小于0。");
				return false;
			}
			
			if (!checkPrice())
			{
				return false;
			}

			boolean stopFlag = true;
			if (appointPriceBtn.isChecked())
			{
				String appointPrice = appointPriceEdit.getText().toString();
				int index	= buyTypeBtn.isChecked() ? 0 : 1;
				double stopLossPrice = DataUtils.parseDoubleSafe(stopLossValue.getText().toString());
				double stopProfitPrice = DataUtils.parseDoubleSafe(stopProfitValue.getText().toString());
				// buildPriceKey returns a colon-separated key whose third field is used as the
				// bound. The key built with stop type 0 gives profitBound, and the one built with
				// type 1 gives lossBound.
				double profitBound = DataUtils.parseDoubleSafe(buildPriceKey(productCode, index, 0, 0, appointPrice, "0").split(":")[2]);
				double lossBound = DataUtils.parseDoubleSafe(buildPriceKey(productCode, index, 1, 0, appointPrice, "0").split(":")[2]);
				// A stop of 0 counts as unset. For a buy, the loss must lie below lossBound and
				// the profit above profitBound, and for a sell the directions flip. For example,
				// on a buy with lossBound 98, a stop loss of 98 or more is rejected.
				if ((index == 0 && ((stopLossPrice != 0 && stopLossPrice >= lossBound) || (stopProfitPrice != 0 && stopProfitPrice <= profitBound))) 
					|| (index == 1 && ((stopLossPrice != 0 && stopLossPrice <= lossBound) || (stopProfitPrice != 0 && stopProfitPrice >= profitBound))))
				{
					String message = "止盈或止损价格不符合条件！";
					activity.showMessage("警告", message);
					stopFlag = false;
				}
			}
			if (!stopFlag)
			{
				return false;
			}

			// When the product is unknown, model is null and every permission check below passes.
			StockInfo model		= JTradeActivity.getSession().getItemByCode(productCode);
			if (buyTypeBtn.isChecked())
			{
				if (marketPriceBtn.isChecked())
				{
					// Any flag value other than 1 denies that kind of opening. The four flags
					// cover buy and sell, each at market and at appointed price.
					if (model != null && model.buyOpenFlag != 1)
					{
						activity.showMessage("警告", "没有买入市价建仓权限！");
						return false;
					}
				}
				else
				{
					if (model != null && model.buyXOpenFlag != 1)
					{
						activity.showMessage("警告", "没有买入指价建仓权限！");
						return false;
					}
				}
			}
			else
			{
				if (marketPriceBtn.isChecked())
				{
					if (model != null && model.sellOpenFlag != 1)
					{
						activity.showMessage("警告", "没有卖出市价建仓权限！");
						return false;
					}
				}
				else
				{
					if (model != null && model.sellXOpenFlag != 1)
					{
						activity.showMessage("警告", "没有卖出指价建仓权限！");
						return false;
					}
				}
			}
		}
		return true;
	}
}

/*
 * Abstract base for order panels: it builds setup dialogs and order confirmations from the cached
 * StockInfo in JTradeActivity's session. createQuantityPanel and createPricePanel each build a
 * view, give it a listener bound to this panel and a target TextView, feed it a colon-separated
 * range string, and show it. showEntrustConfirm and showOrderConfirm either show an AlertDialog
 * whose confirm listener carries the request, or send the request straight through tradeSession.
 * Subclasses supply createOrderModel; isConfirmRequired, onSubmitPrepare and onOrdersLoaded are
 * hooks with default bodies that gate and bracket the direct sends.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.brilaria.cache.StockInfo;
import com.brilaria.cache.TradeSession;
import com.util.DataUtils;

import java.util.Vector;

public abstract class BaseOrderPanel extends BaseTradePanel {
	/**
	 * Never assigned in this class. It is read through getPendingOrder and reset to null by
	 * clearPending.
	 */
	protected ResponseTradeData pendingOrder = null;
	protected int maxQuantity = 1; 
	protected int defaultQuantity = 1;
	
	protected BaseOrderPanel(JTradeActivity tradeAct, TradeSession session) {
		super(tradeAct, session);
	}

	/**
	 * Returns the shown DiffSetupView with range "min:value:max". With a StockInfo and type 1, the
	 * value is clamped to the entrust amount limits; any other type is capped at maxPdd only. Zero
	 * limits are replaced by defaults written back into the shared StockInfo, so later readers of
	 * that entry see them too.
	 */
	public final DiffSetupView createQuantityPanel(String stockCode,
			final int type, boolean enabled, String value,
			final TextView textView) {
		final DiffSetupView diffSetupView = new DiffSetupView(activity,
				tradeSession, enabled);
		diffSetupView
				.setCallback(new QuantityChangeListener(this, textView));
		StockInfo stockInfo = JTradeActivity.getSession()
				.getItemByCode(stockCode);
		int val = DataUtils.parseIntSafe(value);
		String range = "";
		if(stockInfo != null) {
			// Example for type 1: min "1", max "100" and value "250" parse to 250, which exceeds
			// 100 and becomes 100, giving "1:100:100". An empty or unparsable value becomes 1
			// before clamping.
			if(type == 1) {
				int maxEntrustAmount = DataUtils.parseIntSafe(stockInfo.maxEntrustAmount);
				int minEntrustAmount = DataUtils.parseIntSafe(stockInfo.minEntrustAmount);
				if(minEntrustAmount == 0) {
					stockInfo.minEntrustAmount = "1";
				}
				if(maxEntrustAmount == 0) {
					stockInfo.maxEntrustAmount = "1";
				}
				
				// Re-parsed so that the clamp below uses the "1" just written when the cached max
				// was zero. The min is not re-read.
				maxEntrustAmount = DataUtils.parseIntSafe(stockInfo.maxEntrustAmount);
				
				if(val == 0) {
					val = 1;
				}

				if(val<minEntrustAmount) {
					val = minEntrustAmount;
				} 
				if(val>maxEntrustAmount) {
					val = maxEntrustAmount;
				}

				range = new StringBuilder()
				.append(stockInfo.minEntrustAmount)
				.append(":").append(val).append(":")
				.append(stockInfo.maxEntrustAmount)
				.toString();
			} else {
				// Example: maxPdd "0", minPdd "0" and value "80" write "50" into the cache, cap 80
				// to 50 and yield "0:50:50". No lower clamp applies on this path.
				int maxpdd = DataUtils.parseIntSafe(stockInfo.maxPdd);
				if(maxpdd == 0) {
					stockInfo.maxPdd = "50";
					maxpdd = DataUtils.parseIntSafe(stockInfo.maxPdd);
				}
				
				if(val>maxpdd) {
					val = maxpdd;
				}
				
				range = new StringBuilder()
				.append(stockInfo.minPdd)
				.append(":").append(val).append(":")
				.append(stockInfo.maxPdd)
				.toString();
			}
		} else {
			// Without cached data the range is fixed and the passed value is ignored. The test
			// here is on type 0 but above it was on type 1, so type 0 gets "0:0:50" and every
			// other type gets "1:1:10".
			if(type == 0) {
				range = "0:0:50";
			} else {
				range = "1:1:10";
			}
		}
		
		diffSetupView.update(range, type);

		diffSetupView.show();
		return diffSetupView;
	}

	/**
	 * Builds and shows a CloseOrderSlot. Its range key comes from buildPriceKey, and stopType is
	 * passed both to the listener and to update.
	 */
	public final CloseOrderSlot createPricePanel(String stockCode, int direction,
			int stopType, int isStop, boolean checked, String tradePrice, String stopPrice,
			final TextView textView) {

		CloseOrderSlot closeOrderPricePanel = new CloseOrderSlot(activity,
				tradeSession, stockCode, isStop, checked);
		closeOrderPricePanel.setCallback(new PriceChangeListener(this, textView, stopType));

		closeOrderPricePanel.update(
				buildPriceKey(stockCode, direction, stopType, isStop, tradePrice, stopPrice),
				stopType);
		closeOrderPricePanel.showDialog();

		return closeOrderPricePanel;
	}

	protected void onIndexChanged(int stopType) {

	}

	/**
	 * Returning false suppresses both the dialogs and the direct sends in showEntrustConfirm and
	 * showOrderConfirm.
	 */
	protected boolean isConfirmRequired() {
		return true;
	}

	public abstract ResponseTradeData createOrderModel();

	public final void showEntrustConfirm(String stockCode,
			String quantity, String reverseQuantity, boolean needConfirm,
			final boolean isBuy, final boolean isOpen) {
		// needConfirm表示是否需要「下单前确认」
		// isBuy表示是否买进（买进为true，卖出为false）
		final ResponseTradeData order = createOrderModel();
		if (needConfirm) {
			if (!isConfirmRequired()) {
				return;
			}
			int reverseCount = DataUtils.parseIntSafe(reverseQuantity);
			String stockName = JTradeActivity.getSession().getNameByCode(stockCode);
			String value = order.getValue("entrust_price", 0);
			String message = "商品：" + stockName + "[" + stockCode + "]\n";
			message = message + "商品价格：" + value + "\n";
			message = message + "商品数量："
					+ DataUtils.parseIntSafe(quantity) + "\n";
			message = message + "买卖方式：" + (isOpen ? "建仓" : "平仓")
					+ (isBuy ? "买入" : "卖出") + "\n";
			// The reverse line appears only for a positive reverse quantity; otherwise a single
			// blank line comes before the question.
			message = message + (reverseCount > 0 ? "反手建仓数量：" + reverseCount + "\n\n" : "\n");
			message = message + "确定下单吗？\n";
			new AlertDialog.Builder(activity).setTitle("订单信息")
					.setMessage(message)
					.setNegativeButton("取消", new CancelEntrustListener(this))
					.setPositiveButton("确定", new ConfirmEntrustListener(this, order))
					.setIcon(new ColorDrawable(Color.TRANSPARENT)).show();
		} else if (isConfirmRequired() && order != null) {
			// Hooks run in this order: onSubmitPrepare, then sendBatchRequest, then onOrdersLoaded with
			// the order's data.
			onSubmitPrepare();
			tradeSession.sendBatchRequest(order);
			onOrdersLoaded(order.getData());
		}
	}

	/**
	 * Empty by default. It receives order.getData() right after a direct send.
	 */
	protected void onOrdersLoaded(Vector result) {

	}

	public void clearPending() {
		this.pendingOrder = null;
	}

	public final ResponseTradeData getPendingOrder() {
		return this.pendingOrder;
	}

	/**
	 * Empty by default. It runs just before a request is sent without a dialog.
	 */
	protected void onSubmitPrepare() {

	}

	protected final void showOrderConfirm(String stockCode, String orderNo,
			String stopLossPrice, final String stopProfitPrice, String quantity,
			final boolean isBuy, final boolean isConfirm) {
		// Without confirmation the stop order goes out at once, with side "B" for buy and "S" for
		// sell. The confirming path hands the same values to ConfirmOrderListener instead.
		if (!isConfirm) {
			if (isConfirmRequired()) {
				onSubmitPrepare();
				tradeSession.setStopOrder(stockCode, orderNo, isBuy ? "B"
						: "S", stopLossPrice, stopProfitPrice);
			}
		} else if (isConfirmRequired()) {
			String message = "商品："
					+ JTradeActivity.getSession().getNameByCode(stockCode)
					+ "[" + stockCode + "]\n";
			message = message + "单号：" + orderNo + "\n";
			
			message = message + "商品数量：" + DataUtils.parseIntSafe(quantity)  + "\n";
			
			message = message + "买卖方式：" + (isBuy ? "买入" : "卖出") + "\n";
			
			// Prices use the stock's decimalDigits, or 2 when the code is not cached. A stop line
			// is listed only for a positive price, so "0" or unparsable text leaves it out.
			int digit = 2;
			
			StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(stockCode);
			if(stockInfo != null) {
				digit = stockInfo.decimalDigits;
			}
			
			double stopLossPriceVal= DataUtils.parseDoubleSafe(stopLossPrice);
			double stopProfitPriceVal= DataUtils.parseDoubleSafe(stopProfitPrice);
			
			if (stopLossPriceVal > 0D) {
				message = message + "止损价："
						+ DataUtils.formatNumber(stopLossPriceVal, digit) + "\n";
			}
			
			if (stopProfitPriceVal > 0D) {
				message = message + "止盈价："
						+ DataUtils.formatNumber(stopProfitPriceVal, digit) + "\n";
			}
			
			message = message + "\n确定下单吗？\n";
			new AlertDialog.Builder(activity).setTitle("订单信息").setMessage(message)
					.setNegativeButton("取消", new CancelOrderListener(this))
					.setPositiveButton("确定",
							new ConfirmOrderListener(this,
									stockCode, orderNo, isBuy, stopLossPrice,
									stopProfitPrice))
					.setIcon(new ColorDrawable(Color.TRANSPARENT)).show();
		}
	}

	/**
	 * Returns "direction:stopPrice:minPrice". Each pdd is multiplied by priceMinChange. With isStop
	 * 1, direction 0, stopType 0, price 100, priceMinChange 0.5, stopProfitPdd 10 and stopPrice "3", the
	 * result is "0:3:95" formatted to 2 digits.
	 */
	protected static String buildPriceKey(String stockCode, int direction,
			int stopType, int isStop, String tradePrice, String stopPrice) {
		// Stays 0 when the code is not cached, so the key then ends in 0 formatted to 2 digits.
		double minPrice = 0.0D;
		StockInfo stockInfo = JTradeActivity.getSession().getItemByCode(stockCode);
		if (stockInfo != null) {
			double buyPrice = DataUtils.parseDoubleSafe(stockInfo.buyPrice);
			double sellPrice = DataUtils.parseDoubleSafe(stockInfo.sellPrice);
			
			double curPrice = DataUtils.parseDoubleSafe(tradePrice);
			double minChange = DataUtils.parseDoubleSafe(stockInfo.priceMinChange);
			double stopProfitPdd = DataUtils.parseDoubleSafe(stockInfo.stopProfitPdd)* minChange;
			double stopLossPdd = DataUtils.parseDoubleSafe(stockInfo.stopLossPdd)* minChange;
			double buyPdd = DataUtils.parseDoubleSafe(stockInfo.buyPdd)* minChange;
			
			// An empty or non-positive trade price falls back to the cached buy price when direction
			// is 0, else to the sell price.
			if (curPrice <= 0D) {
				if (direction == 0) {
					curPrice = buyPrice;
				} else {
					curPrice = sellPrice;
				}
			}
			// With isStop 0 the price also shifts by buyPdd: up for direction 1, down otherwise.
			// For example, direction 1, stopType 1, price 100, priceMinChange 0.5, stopLossPdd 10
			// and buyPdd 2 give 100 + 5 + 1 = 106.
			if (isStop == 0) {
				if (direction == 1) {
					if (stopType == 0) {
						minPrice = curPrice - stopProfitPdd + buyPdd;
					} else {
						minPrice = curPrice + stopLossPdd + buyPdd;
					}
				} else {
					if (stopType == 0) {
						minPrice = curPrice + stopProfitPdd - buyPdd;
					} else {
						minPrice = curPrice - stopLossPdd - buyPdd;
					}
				}
			} else {
				// With a non-zero isStop no buyPdd applies, and the stop offsets run opposite to
				// the isStop 0 branch: direction 1 adds stopProfitPdd and subtracts stopLossPdd.
				if (direction == 1) {
					if (stopType == 0) {
						minPrice = curPrice + stopProfitPdd;
					} else {
						minPrice = curPrice - stopLossPdd;
					}
				} else {
					if (stopType == 0) {
						minPrice = curPrice - stopProfitPdd;
					} else {
						minPrice = curPrice + stopLossPdd;
					}
				}
			}
		}

		double stopPriceValue = DataUtils.parseDoubleSafe(stopPrice);
		// A non-positive or unparseable stopPrice is sent as "0".
		if (stopPriceValue <= 0D) {
			stopPrice = "0";
		}

		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(direction)).append(":").append(stopPrice)
				.append(":");
		if (stockInfo != null) {
			builder.append(DataUtils.formatNumber(minPrice,
					stockInfo.decimalDigits));
		} else {
			builder.append(DataUtils.formatNumber(minPrice, 2));
		}
		return builder.toString();
	}
}

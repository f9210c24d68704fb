/*
 * Holds one instrument's trading rules and latest quote as strings and integer flags.
 * loadStockInfo fills the rule fields and flags from one row of a ResponseTradeData and derives
 * decimalDigits from the minimum price step. loadQuoteInfo overwrites the price fields from a
 * quote row, choosing which fields to fill by quote type. Callers read the public fields directly,
 * while the private fields are only set inside this class. resetDefaults holds the default values
 * shared by the constructor and clone.
 */
package com.brilaria.cache;

import com.obtavia.trade.ResponseTradeData;
import com.util.DataUtils;

public final class StockInfo implements Cloneable {
   public String stockCode = "";
   public String stockName = "";
   public String upPrice = "";
   public String downPrice = "";
   private String lastPrice = "";
   public String buyPrice = "";
   public String sellPrice = "";
   private String quoteTime = "";
   private String basePrice = "";
   private String vipBuyPdd = "";
   private String vipSellPdd = "";
   private String specvipBuyPdd = "";
   private String specvipSellPdd = "";
   /**
    * Both start at "1", but resetDefaults does not touch these two fields, so they survive a
    * clone.
    */
   public String maxEntrustAmount = "1";
   public String minEntrustAmount = "1";
   private String maxHoldAmount = "0";
   public String maxPdd = "50";
   public String minPdd = "1";
   public String defaultPdd = "1";
   public String stopProfitPdd = "0";
   public String stopLossPdd = "0";
   public String openBuyPdd = "0";
   public String openSellPdd = "0";
   public String buyPdd = "0";
   private String sellPdd = "0";
   public String tradeUnit = "";
   public String priceMinChange = "";
   private String bailType = "";
   private String marginRatio = "";
   private String chargeConType = "";
   private String chargeRatio = "";
   private String chargeTraType = "";
   private String delayType = "";
   private String delayRatio = "";
   private String stepStart = "";
   private String stepEnd = "";
   private String status = "";
   private String lastClose = "";
   private String quoteRate = "";
   private String stockUnit = "";
   /**
    * Number of digits after the decimal point, derived in loadStockInfo from priceMinChange; it is
    * 0 until a row is loaded.
    */
   public int decimalDigits = 0;
   /**
    * Every flag defaults to 1 and is replaced in loadStockInfo by the parsed integer from its own
    * column.
    */
   public int buyOpenFlag = 1;
   public int sellOpenFlag = 1;
   public int buyLimitFlag = 1;
   public int sellLimitFlag = 1;
   public int buyXOpenFlag = 1;
   public int sellXOpenFlag = 1;
   public int buySellLimitFlag = 1;
   public int sellSellLimitFlag = 1;
   public int buySellPriceFlag = 1;
   public int sellSellPriceFlag = 1;
   public int withdrawTodayFlag = 1;
   public int withdrawSellLimitFlag = 1;
   public int withdrawSellPriceFlag = 1;

   public StockInfo() {
      this.resetDefaults();
   }

   /**
    * Sets every field to its default except maxEntrustAmount and minEntrustAmount.
    */
   private void resetDefaults() {
      this.stockCode = "";
      this.stockName = "";
      this.upPrice = "";
      this.downPrice = "";
      this.lastPrice = "";
      this.buyPrice = "";
      this.sellPrice = "";
      this.quoteTime = "";
      this.basePrice = "";
      this.vipBuyPdd = "";
      this.vipSellPdd = "";
      this.specvipBuyPdd = "";
      this.specvipSellPdd = "";
      this.maxPdd = "50";
      this.minPdd = "1";
      this.defaultPdd = "1";
      this.stopProfitPdd = "0";
      this.stopLossPdd = "0";
      this.openBuyPdd = "0";
      this.openSellPdd = "0";
      this.buyPdd = "0";
      this.sellPdd = "0";
      this.maxHoldAmount = "0";
      this.tradeUnit = "";
      this.priceMinChange = "";
      this.bailType = "";
      this.marginRatio = "";
      this.chargeConType = "";
      this.chargeRatio = "";
      this.chargeTraType = "";
      this.delayType = "";
      this.delayRatio = "";
      this.stepStart = "";
      this.stepEnd = "";
      this.status = "";
      this.lastClose = "";
      this.quoteRate = "";
      this.stockUnit = "";
      this.decimalDigits = 0;
      this.buySellLimitFlag = 1;
      this.buyXOpenFlag = 1;
      this.buyLimitFlag = 1;
      this.buyOpenFlag = 1;
      this.buySellPriceFlag = 1;
      this.sellXOpenFlag = 1;
      this.sellLimitFlag = 1;
      this.sellOpenFlag = 1;
      this.sellSellLimitFlag = 1;
      this.sellSellPriceFlag = 1;
      this.withdrawTodayFlag = 1;
      this.withdrawSellLimitFlag = 1;
      this.withdrawSellPriceFlag = 1;
   }

   /**
    * Returns a shallow copy that resetDefaults then clears. The result therefore carries default
    * values in every field resetDefaults covers, and only maxEntrustAmount and minEntrustAmount
    * keep the source's values. If super.clone throws, the exception is printed and a new instance
    * is used instead, which holds "1" in those two fields.
    */
   @Override
   public final StockInfo clone() {
      StockInfo copy = null;

      try {
         copy = (StockInfo)super.clone();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (copy == null) {
         copy = new StockInfo();
      }

      copy.resetDefaults();
      return copy;
   }

   /**
    * Overwrites every listed field from the given row: stockCode and stockName come from getValue,
    * the rest from getDisplayValue. Fields that only loadQuoteInfo fills are left as they were.
    */
   public final void loadStockInfo(ResponseTradeData data, int row) {
      this.stockCode = data.getValue("stock_code", row);
      this.stockName = data.getValue("stock_name", row);
      this.tradeUnit = data.getDisplayValue("trade_unit", row);
      this.priceMinChange = data.getDisplayValue("price_minchange", row);
      this.bailType = data.getDisplayValue("bail_type", row);
      this.marginRatio = data.getDisplayValue("margin_ratio", row);
      this.chargeConType = data.getDisplayValue("charge_con_type", row);
      this.chargeRatio = data.getDisplayValue("charge_ratio", row);
      this.chargeTraType = data.getDisplayValue("charge_tra_type", row);
      this.delayType = data.getDisplayValue("delay_type", row);
      this.delayRatio = data.getDisplayValue("delay_ratio", row);
      this.status = data.getDisplayValue("status", row);
      this.maxEntrustAmount = data.getDisplayValue("max_entrust_amount", row);
      this.minEntrustAmount = data.getDisplayValue("min_entrust_amount", row);
      this.maxHoldAmount = data.getDisplayValue("max_hold_amount", row);
      this.stepStart = data.getDisplayValue("step_start", row);
      this.stepEnd = data.getDisplayValue("step_end", row);
      this.lastClose = data.getDisplayValue("last_close", row);
      this.stopProfitPdd = data.getDisplayValue("stop_profit_pdd", row);
      this.stopLossPdd = data.getDisplayValue("stop_loss_pdd", row);
      this.openBuyPdd = data.getDisplayValue("open_buy_pdd", row);
      this.openSellPdd = data.getDisplayValue("open_sell_pdd", row);
      this.buyPdd = data.getDisplayValue("buy_pdd", row);
      this.sellPdd = data.getDisplayValue("sell_pdd", row);
      this.maxPdd = data.getDisplayValue("max_pdd", row);
      this.minPdd = data.getDisplayValue("min_pdd", row);
      this.defaultPdd = data.getDisplayValue("default_pdd", row);
      this.quoteRate = data.getDisplayValue("quote_rate", row);
      this.stockUnit = data.getDisplayValue("stock_unit", row);
      // Only the fractional part of the step is used. For example, "5" gives fraction 0 and 0
      // digits, and "1.005" gives about 0.005 and 3 digits.
      double minChange = DataUtils.parseDoubleSafe(this.priceMinChange);
      double fraction = minChange - (int)minChange;
      // The band of the fraction's first nonzero digit picks the count. For example, 0.25 lies in
      // [0.1, 1) and gives 1, and 0.01 lies in [0.01, 0.1) and gives 2. Fractions below 1e-7, and
      // negative ones from a negative step, fall through every band and give 8.
      this.decimalDigits = fraction == 0.0D ? 0
              : (fraction >= 1.0D ? 0
              : (fraction >= 0.1D && fraction < 1.0D ? 1
              : (fraction >= 0.01D && fraction < 0.1D ? 2
              : (fraction >= 0.001D && fraction < 0.01D ? 3
              : (fraction >= 1.0E-4D && fraction < 0.001D ? 4
              : (fraction >= 1.0E-5D && fraction < 1.0E-4D ? 5
              : (fraction >= 1.0E-6D && fraction < 1.0E-5D ? 6
              : (fraction >= 1.0E-7D && fraction < 1.0E-6D ? 7 : 8))))))));
      // Each flag is parsed from its own column with parseIntSafe and replaces the default of 1.
      this.buyXOpenFlag = DataUtils.parseIntSafe(data.getValue("b_x_o_p", row));
      this.buyLimitFlag = DataUtils.parseIntSafe(data.getValue("b_l_p", row));
      this.buyOpenFlag = DataUtils.parseIntSafe(data.getValue("b_o_p", row));
      this.buySellLimitFlag = DataUtils.parseIntSafe(data.getValue("b_s_l", row));
      this.buySellPriceFlag = DataUtils.parseIntSafe(data.getValue("b_s_p", row));
      this.sellXOpenFlag = DataUtils.parseIntSafe(data.getValue("s_x_o_p", row));
      this.sellLimitFlag = DataUtils.parseIntSafe(data.getValue("s_l_p", row));
      this.sellOpenFlag = DataUtils.parseIntSafe(data.getValue("s_o_p", row));
      this.sellSellLimitFlag = DataUtils.parseIntSafe(data.getValue("s_s_l", row));
      this.sellSellPriceFlag = DataUtils.parseIntSafe(data.getValue("s_s_p", row));
      this.withdrawTodayFlag = DataUtils.parseIntSafe(data.getValue("w_d_t_p", row));
      this.withdrawSellLimitFlag = DataUtils.parseIntSafe(data.getValue("w_d_s_l_p", row));
      this.withdrawSellPriceFlag = DataUtils.parseIntSafe(data.getValue("w_d_s_p_p", row));
   }

   /**
    * Always overwrites the code and the up, down, last and time fields. quoteType then decides
    * which further price fields are filled.
    */
   public final void loadQuoteInfo(ResponseTradeData data, int row, int quoteType) {
      this.stockCode = data.getDisplayValue("stock_code", row);
      this.upPrice = data.getDisplayValue("up_price", row);
      this.downPrice = data.getDisplayValue("down_price", row);
      this.lastPrice = data.getDisplayValue("last_price", row);
      this.quoteTime = data.getDisplayValue("quote_time", row);
      switch(quoteType) {
      // Type 1 fills the base price and the vip and specvip fields and returns, leaving buyPrice
      // and sellPrice as they were.
      case 1:
         this.basePrice = data.getDisplayValue("base_price", row);
         this.vipBuyPdd = data.getDisplayValue("vip_buy_pdd", row);
         this.vipSellPdd = data.getDisplayValue("vip_sell_pdd", row);
         this.specvipBuyPdd = data.getDisplayValue("specvip_buy_pdd", row);
         this.specvipSellPdd = data.getDisplayValue("specvip_sell_pdd", row);
         return;
      // Any other type fills only buyPrice and sellPrice.
      default:
         this.buyPrice = data.getDisplayValue("buy_price", row);
         this.sellPrice = data.getDisplayValue("sell_price", row);
      }
   }
}

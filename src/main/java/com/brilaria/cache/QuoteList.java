package com.brilaria.cache;

import com.obtavia.trade.DataUpdateListener;
import com.obtavia.trade.ResponseTradeData;
import com.util.DataUtils;
import com.view.ActivityRelay;

import java.util.ArrayList;

/**
 * Keeps StockInfo rows with unique codes (compared ignoring case) and a cursor index that next,
 * previous and getCurrent move over.
 */
public final class QuoteList implements DataUpdateListener {
    private ArrayList items = new ArrayList();
    private int index = 0;

    /**
     * Each row goes through addItem, so duplicate codes and rows with a blank code or name are
     * dropped.
     */
    private synchronized void addRows(ResponseTradeData responseTradeData) {
        int rowCount = responseTradeData.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            StockInfo stockInfo = new StockInfo();
            stockInfo.loadStockInfo(responseTradeData, i);
            addItem(stockInfo);
        }
    }

    // Adds the item unless its code is already listed or its code or name is blank.
    private boolean addItem(StockInfo stockInfo) {
        boolean z = false;
        if (stockInfo != null) {
            boolean z2;
            if (stockInfo != null) {
                int size = this.items.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        z2 = false;
                        break;
                    }
                    if (((StockInfo) this.items.get(i)).stockCode.equalsIgnoreCase(stockInfo.stockCode)) {
                        z2 = true;
                        break;
                    }
                    i++;
                }
                // stockCode and stockName must be non-null here, since trim on null throws. A
                // rejected item makes addItem return false.
                if ("".equals(stockInfo.stockCode.trim()) || "".equals(stockInfo.stockName.trim())) {
                    z2 = true;
                }
            } else {
                z2 = false;
            }
            if (!z2) {
                z = this.items.add(stockInfo);
            }
        }
        return z;
    }

    /**
     * The index is left as is, so getCurrent returns a blank StockInfo until the list again holds
     * an entry at that index.
     */
    public final void clear() {
        this.items.clear();
    }

    /**
     * An out-of-range value is ignored and the previous index stays.
     */
    public final void setIndex(int i) {
        int size = this.items.size();
        if (i >= 0 && i < size) {
            this.index = i;
        }
    }

    /**
     * Never returns null: an out-of-range index yields a new empty StockInfo, which is not added
     * to the list.
     */
    private StockInfo currentItem() {
        synchronized (QuoteList.class) {
            int size = this.items.size();
            if (this.index < size) {
                StockInfo stockInfo = (StockInfo) this.items.get(this.index);
                return stockInfo;
            }
        }
        return new StockInfo();
    }

    @Override
    public final void update(Object obj, int i) {
        // A null payload is ignored for every type.
        if (obj != null) {
            ResponseTradeData responseTradeData = (ResponseTradeData) obj;
            StockInfo stockInfo;
            int i2;
            String str;
            switch (i) {
                case 1:
                    // Quote update: refresh known codes, append new ones.
                    int parseIntSafe = DataUtils.parseIntSafe(TradeSession.getLoginInfo().getUserMark());
                    int rowCount = responseTradeData.getRowCount();
                    i2 = 0;
                    // Size is taken before the loop, so codes appended during this batch are not
                    // searched. A repeated code in one batch is still rejected by addItem.
                    int size = this.items.size();
                    stockInfo = null;
                    while (i2 < rowCount) {
                        int i3;
                        str = responseTradeData.getValue("stock_code", i2);
                        int i4 = 0;
                        while (true) {
                            if (i4 >= size) {
                                i3 = -1;
                                break;
                            }
                            if (str.equalsIgnoreCase(((StockInfo) this.items.get(i4)).stockCode)) {
                                i3 = i4;
                                break;
                            }
                            i4++;
                        }
                        if (i3 == -1) {
                            if (stockInfo == null) {
                                stockInfo = new StockInfo();
                            } else {
                                // A new row starts as a clone of the previous row handled, whether
                                // that row was new or already listed. loadQuoteInfo then
                                // overwrites it with this row's values.
                                stockInfo = stockInfo.clone();
                            }
                            stockInfo.loadQuoteInfo(responseTradeData, i2, parseIntSafe);
                            addItem(stockInfo);
                        } else {
                            stockInfo = (StockInfo) this.items.get(i3);
                            stockInfo.loadQuoteInfo(responseTradeData, i2, parseIntSafe);
                        }
                        i2++;
                    }
                    currentItem();
                    // Sent once after the whole batch, not per row.
                    ActivityRelay.sendCode(34817);
                    return;
                default:
                    // Any other type is loaded as full stock rows.
                    addRows(responseTradeData);
                    break;
            }
        }
    }

    /**
     * Matches ignoring case. Returns null when absent, unlike getNameByCode, which returns "".
     */
    public final StockInfo getItemByCode(String str) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            StockInfo stockInfo = (StockInfo) this.items.get(i);
            if (stockInfo.stockCode.equalsIgnoreCase(str)) {
                return stockInfo;
            }
        }
        return null;
    }

    public final String getNameByCode(String str) {
        int size = this.items.size();
        int i = 0;
        while (i < size) {
            StockInfo stockInfo = (StockInfo) this.items.get(i);
            if (stockInfo.stockCode.equalsIgnoreCase(str)) {
                return stockInfo.stockName;
            }
            i++;
        }
        return "";
    }

    /**
     * Same order as getNames, so the two arrays line up by index.
     */
    public final String[] getCodes() {
        int size = this.items.size();
        String[] strArr = new String[size];
        for (int i = 0; i < size; i++) {
            strArr[i] = ((StockInfo) this.items.get(i)).stockCode;
        }
        return strArr;
    }

    public final String[] getNames() {
        int size = this.items.size();
        String[] strArr = new String[size];
        for (int i = 0; i < size; i++) {
            strArr[i] = ((StockInfo) this.items.get(i)).stockName;
        }
        return strArr;
    }

    /**
     * Wraps to 0 past the end. On an empty list the index stays 0.
     */
    public final void next() {
        this.index++;
        if (this.index >= this.items.size()) {
            this.index = 0;
        }
    }

    /**
     * Wraps from 0 to the last entry. On an empty list the index stays 0.
     */
    public final void previous() {
        this.index--;
        if (this.index < 0) {
            this.index = Math.max(this.items.size() - 1, 0);
        }
    }

    public final StockInfo getCurrent() {
        return currentItem();
    }
}

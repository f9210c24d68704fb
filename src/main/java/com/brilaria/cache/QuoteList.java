/*
 * Keeps an ordered list of StockInfo entries keyed by stock code, compared without case, plus a
 * cursor for stepping through them. Data arrives through update. For type 1, rows refresh entries
 * with matching codes and unknown codes are appended; any other type loads rows as stock info and
 * appends them. addItem is the only way entries are appended. It rejects duplicate codes and blank
 * codes or names, so the list never holds two entries for one code. Lookups scan the list
 * linearly, and next, previous and setIndex move the cursor that getCurrent reads.
 */
package com.brilaria.cache;

import com.obtavia.trade.DataUpdateListener;
import com.obtavia.trade.ResponseTradeData;
import com.util.DataUtils;
import com.view.ActivityRelay;

import java.util.ArrayList;

public final class QuoteList implements DataUpdateListener {
    /**
     * Holds only StockInfo objects, and every read casts to that type.
     */
    private ArrayList items = new ArrayList();
    /**
     * clear does not reset the cursor; currentItem returns a blank StockInfo when the cursor is
     * past the end.
     */
    private int index = 0;

    /**
     * Builds one StockInfo per row; rows that fail addItem's checks are dropped.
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
        boolean added = false;
        if (stockInfo != null) {
            boolean rejected;
            if (stockInfo != null) {
                int size = this.items.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        rejected = false;
                        break;
                    }
                    if (((StockInfo) this.items.get(i)).stockCode.equalsIgnoreCase(stockInfo.stockCode)) {
                        rejected = true;
                        break;
                    }
                    i++;
                }
                // Blank checks use trim, so a code or name made only of whitespace counts as
                // blank.
                if ("".equals(stockInfo.stockCode.trim()) || "".equals(stockInfo.stockName.trim())) {
                    rejected = true;
                }
            } else {
                rejected = false;
            }
            if (!rejected) {
                added = this.items.add(stockInfo);
            }
        }
        return added;
    }

    public final void clear() {
        this.items.clear();
    }

    /**
     * Out-of-range values are ignored and the cursor keeps its old position.
     */
    public final void setIndex(int index) {
        int size = this.items.size();
        if (index >= 0 && index < size) {
            this.index = index;
        }
    }

    /**
     * Returns the list's own entry at the cursor, not a copy, or a new empty StockInfo when the
     * cursor is at or past the end.
     */
    private StockInfo currentItem() {
        synchronized (QuoteList.class) {
            int size = this.items.size();
            if (this.index < size) {
                return (StockInfo) this.items.get(this.index);
            }
        }
        return new StockInfo();
    }

    @Override
    public final void update(Object data, int type) {
        if (data != null) {
            ResponseTradeData responseTradeData = (ResponseTradeData) data;
            StockInfo stockInfo;
            int row;
            String code;
            switch (type) {
                case 1:
                    // Quote update: refresh known codes, append new ones.
                    int quoteType = DataUtils.parseIntSafe(TradeSession.getLoginInfo().getUserMark());
                    int rowCount = responseTradeData.getRowCount();
                    row = 0;
                    // size is read once before the loop, so entries appended in this batch are not
                    // searched. If a new code appears twice in one batch, the second row finds no
                    // match, builds another entry, and addItem rejects it, so that row's data is
                    // dropped.
                    int size = this.items.size();
                    stockInfo = null;
                    while (row < rowCount) {
                        int found;
                        code = responseTradeData.getValue("stock_code", row);
                        int j = 0;
                        while (true) {
                            if (j >= size) {
                                found = -1;
                                break;
                            }
                            if (code.equalsIgnoreCase(((StockInfo) this.items.get(j)).stockCode)) {
                                found = j;
                                break;
                            }
                            j++;
                        }
                        if (found == -1) {
                            // Each new entry is a clone of the previous row's StockInfo, whether
                            // that one was found or created. Fields that loadQuoteInfo leaves
                            // unset therefore keep that row's values; only the first new entry
                            // starts blank.
                            if (stockInfo == null) {
                                stockInfo = new StockInfo();
                            } else {
                                stockInfo = stockInfo.clone();
                            }
                            stockInfo.loadQuoteInfo(responseTradeData, row, quoteType);
                            addItem(stockInfo);
                        } else {
                            stockInfo = (StockInfo) this.items.get(found);
                            stockInfo.loadQuoteInfo(responseTradeData, row, quoteType);
                        }
                        row++;
                    }
                    currentItem();
                    ActivityRelay.sendCode(34817);
                    return;
                default:
                    addRows(responseTradeData);
                    break;
            }
        }
    }

    /**
     * Returns the list's own entry or null; getNameByCode returns "" rather than null for an
     * unknown code.
     */
    public final StockInfo getItemByCode(String code) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            StockInfo stockInfo = (StockInfo) this.items.get(i);
            if (stockInfo.stockCode.equalsIgnoreCase(code)) {
                return stockInfo;
            }
        }
        return null;
    }

    public final String getNameByCode(String code) {
        int size = this.items.size();
        int i = 0;
        while (i < size) {
            StockInfo stockInfo = (StockInfo) this.items.get(i);
            if (stockInfo.stockCode.equalsIgnoreCase(code)) {
                return stockInfo.stockName;
            }
            i++;
        }
        return "";
    }

    /**
     * Arrays follow list order, so index i in getCodes and getNames refers to the same entry and
     * to setIndex position i.
     */
    public final String[] getCodes() {
        int size = this.items.size();
        String[] codes = new String[size];
        for (int i = 0; i < size; i++) {
            codes[i] = ((StockInfo) this.items.get(i)).stockCode;
        }
        return codes;
    }

    public final String[] getNames() {
        int size = this.items.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = ((StockInfo) this.items.get(i)).stockName;
        }
        return names;
    }

    /**
     * Wraps from the last entry back to 0; on an empty list the cursor stays 0.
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

    /**
     * Never returns null, because no method sets the cursor below 0 and an index past the end
     * yields a new blank StockInfo.
     */
    public final StockInfo getCurrent() {
        return currentItem();
    }
}

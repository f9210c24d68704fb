/*
 * Keeps the open-trade panel's take-profit and stop-loss rows in step with the watched text. After
 * each edit it rebuilds the price key for the current side and pushes it, with the row's own stop
 * type, to whichever of the two rows exist. The before and on callbacks are empty, so only the
 * finished text is used.
 */
package com.obtavia.trade;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 随数量变化而变化
 */
final class OpenPriceWatcher implements TextWatcher {

    private OpenTradePanel page;

    OpenPriceWatcher(OpenTradePanel page) {
        this.page = page;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only the rows for the side chosen by buyTypeBtn are updated; the other side's rows keep
        // their old key until that side is edited while active.
        int side = page.buyTypeBtn.isChecked() ? 0 : 1;
        //止盈
        if(page.stopProfitOrders[side] != null) {
            int stopType = page.stopProfitOrders[side].getStopType();
            String productCode = JTradeActivity.getSession().getCurrent().stockCode;
            // Each edit rebuilds the price key from the new text, using the panel's own stop type
            // from createOrderModel.
            page.stopProfitOrders[side].update(OpenTradePanel.buildPriceKey(productCode, side, stopType, 0, s.toString(), "0"), stopType);
        }
        //止损
        if(page.stopLossOrders[side] != null) {
            int stopType = page.stopLossOrders[side].getStopType();
            String productCode = JTradeActivity.getSession().getCurrent().stockCode;
            page.stopLossOrders[side].update(OpenTradePanel.buildPriceKey(productCode, side, stopType, 0, s.toString(), "0"), stopType);
        }
    }

}

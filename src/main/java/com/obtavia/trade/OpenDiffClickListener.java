/*
 * Rebuilds the panel's diff quantity panel from the number shown in diffValue and keeps the
 * previous panel's enabled state.
 */
package com.obtavia.trade;

import android.view.View;

import com.brilaria.cache.StockInfo;
import com.util.DataUtils;

/**
 * 设置点差值
 */
final class OpenDiffClickListener implements View.OnClickListener {
    
    private OpenTradePanel page;
    
    OpenDiffClickListener(OpenTradePanel page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(View v) {
        StockInfo product = JTradeActivity.getSession().getItemByCode(page.productCode);
        String value = page.diffValue.getText().toString();
        int diff = DataUtils.parseIntSafe(value);
        // The text 未设置 falls back to the product's defaultPdd, or to 0 when the session has no
        // record for the code.
        if("未设置".equals(value)) {
            String defaultPdd = product == null ? "0" : product.defaultPdd;
            diff = DataUtils.parseIntSafe(defaultPdd);
        }
        // Without an earlier panel, the row starts enabled only for a positive diff; for example,
        // 5 gives true and 0 gives false.
        boolean selected = page.diffPanel != null ? page.diffPanel.readEnabled() : diff > 0;
        page.diffPanel = null;
        page.diffPanel = page.createQuantityPanel(page.productCode, 0, selected, String.valueOf(diff), page.diffValue);
    }
}

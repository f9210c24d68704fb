/*
 * Lists every loaded indicator with a tick. A row starts ticked when its id is in the chart's
 * current lower-panel list, or in the stored focus list when the chart has none. Saving keeps the
 * ticked names and ids in list order, stores them and hands the ids to the chart.
 */
package com.view.market;

import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.KlineNormStore;
import com.util.TradeSettings;
import com.view.ActivityRelay;

/**
 * Indicator setup: which indicators the K-line's lower panel steps through (the left/right keys).
 * The choice is kept in the indicator settings (focusNames / focusSorts).
 */
public class JQuoteKlineNorm extends ChoiceScreen {

	@Override
	String[] buttonLabels() {
		return new String[] { "保存", "返回" };
	}

	@Override
	void fill() {
		setTitle("指标设置");
		KlineNormStore store = TradeSettings.quoteApp.indicators;
		store.load();
		String[] names = store.allLoadNames != null ? store.allLoadNames : new String[0];
		boolean[] chosen = new boolean[names.length];
		int[] current = ChartQuoteView.subIndicatorIds != null ? ChartQuoteView.subIndicatorIds : store.focusSorts;
		for (int i = 0; i < names.length; i++) {
			// Matches by id, not by position, so a duplicate id in the current list just ticks the
			// same row again.
			for (int k = 0; current != null && k < current.length; k++) {
				if (store.allLoadSorts[i] == current[k]) {
					chosen[i] = true;
				}
			}
		}
		show(names, chosen);
	}

	@Override
	void onButton(int index) {
		if (index == 1) {
			backToMarket();
			return;
		}
		// The ticked positions index allLoadNames and allLoadSorts alike.
		int[] chosen = ticked();
		if (chosen.length == 0) {
			ActivityRelay.setText("请至少选择一个指标！");
			return;
		}
		KlineNormStore store = TradeSettings.quoteApp.indicators;
		String[] names = new String[chosen.length];
		int[] ids = new int[chosen.length];
		boolean currentKept = false;
		for (int i = 0; i < chosen.length; i++) {
			names[i] = store.allLoadNames[chosen[i]];
			ids[i] = store.allLoadSorts[chosen[i]];
			if (ids[i] == ColumnCatalog.currentSubIndicator) {
				currentKept = true;
			}
		}
		store.focusNames = names;
		store.focusSorts = ids;
		store.save();
		ChartQuoteView.subIndicatorIds = ids;
		// If the indicator on show was unticked, the first kept one replaces it, e.g. saving ids 3
		// and 7 without the current 5 makes 3 current.
		if (!currentKept) {
			ColumnCatalog.currentSubIndicator = ids[0];
		}
		ActivityRelay.setText("指标设置已保存！");
	}
}

/*
 * Lists each own-selection symbol as its decoded name with the code in brackets, none ticked.
 * Deleting removes the ticked entries, marks the session changed, sends the list, resets the list
 * page to its start and refills the screen.
 */
package com.view.market;

import com.garsanex.core.QuoteProcess;
import com.market.protocol.PhoneSymbol;
import com.util.DataUtils;
import com.view.ActivityRelay;

/** Deletes entries from the own selection; the list is then saved as QuoteProcess saves it. */
public class JQuoteSelTaxiSetup extends ChoiceScreen {

	@Override
	String[] buttonLabels() {
		return new String[] { "删除", "返回" };
	}

	@Override
	void fill() {
		setTitle("删除自选");
		QuoteProcess session = QuoteProcess.instance;
		int size = session.stockCodes.size();
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			PhoneSymbol symbol = (PhoneSymbol) session.stockCodes.elementAt(i);
			names[i] = DataUtils.decodeChars(symbol.symbolName).trim() + "("
					+ DataUtils.bytesToTrimmedString(symbol.symbolCode).trim() + ")";
		}
		show(names, new boolean[size]);
	}

	@Override
	void onButton(int index) {
		if (index == 1) {
			backToMarket();
			return;
		}
		int[] chosen = ticked();
		if (chosen.length == 0) {
			ActivityRelay.setText("请选择要删除的自选！");
			return;
		}
		QuoteProcess session = QuoteProcess.instance;
		// Walks the ticked positions from last to first. With ascending positions such as 1 and 3,
		// removing 3 first keeps 1 pointing at the same entry.
		for (int i = chosen.length - 1; i >= 0; i--) {
			session.stockCodes.removeElementAt(chosen[i]);
		}
		session.hasPendingChanges = true;
		session.sendStockList();
		session.taxisModule.pageIndex = 0;
		session.taxisModule.pageOffset = 0;
		session.taxisModule.highlightRow = 1;
		ActivityRelay.setText("删除自选成功！");
		fill();
	}
}

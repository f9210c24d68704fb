package com.view.market;

import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.ColumnLayout;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteProcess;
import com.util.TradeSettings;
import com.view.ActivityRelay;

/**
 * Column setup of one kind of quote list (the "iType" extra, QuoteProcess.getListKind: 0 own
 * selection, 1 board list, 2 trade-style list, 3 ranking, 4 detailed list). The name column is
 * always shown first, the others in the order listed; a long press moves an entry up.
 */
public class JQuoteTaxisTitleSetUp extends ChoiceScreen {

	private int kind = 1;
	/** Column kind at each list position: the layout's columns in their order, then the others. */
	private int[] order = new int[0];

	private ColumnLayout layout() {
		QuoteApp settings = TradeSettings.quoteApp;
		switch (this.kind) {
		case 0:
			return settings.specialLayout;
		case 2:
			return settings.tradeLayout;
		case 3:
			return settings.quoteLayout;
		case 4:
			return settings.detailLayout;
		default:
			return settings.defaultLayout;
		}
	}

	private byte[] defaults() {
		switch (this.kind) {
		case 0:
			return ColumnCatalog.specialColumns();
		case 2:
			return ColumnCatalog.tradeColumns();
		case 3:
			return ColumnCatalog.quoteColumns();
		case 4:
			return ColumnCatalog.detailColumns();
		default:
			return ColumnCatalog.defaultColumns();
		}
	}

	@Override
	String[] buttonLabels() {
		return new String[] { "保存", "默认", "返回" };
	}

	@Override
	void fill() {
		setTitle("抬头设置");
		this.kind = getIntent().getIntExtra("iType", 1);
		byte[] columns = layout().columns != null ? layout().columns : defaults();
		int count = ColumnCatalog.columnNames.length;
		boolean[] used = new boolean[count];
		this.order = new int[count];
		boolean[] shown = new boolean[count];
		int n = 0;
		this.order[n] = 0;
		shown[n++] = true;
		used[0] = true;
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] >= 0 && columns[i] < count && !used[columns[i]]) {
				used[columns[i]] = true;
				this.order[n] = columns[i];
				shown[n++] = true;
			}
		}
		for (int k = 0; k < count; k++) {
			if (!used[k]) {
				this.order[n++] = k;
			}
		}
		show(names(), shown);
		this.list.setOnItemLongClickListener(new ColumnMoveListener(this));
	}

	/** The column names in the list's order. */
	private String[] names() {
		String[] names = new String[this.order.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = ColumnCatalog.columnNames[this.order[i]];
		}
		return names;
	}

	/** Moves the entry at this position one place up, with its tick; the name column stays first. */
	final void moveUp(int position) {
		if (position < 2 || position >= this.order.length) {
			return;
		}
		int kindAbove = this.order[position - 1];
		this.order[position - 1] = this.order[position];
		this.order[position] = kindAbove;
		boolean[] shown = new boolean[this.order.length];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = this.list.isItemChecked(i);
		}
		shown[position - 1] = this.list.isItemChecked(position);
		shown[position] = this.list.isItemChecked(position - 1);
		show(names(), shown);
	}

	/** The table builds its grid anew with the layout saved. */
	private void apply() {
		layout().save();
		QuoteProcess session = QuoteProcess.instance;
		if (session != null && session.taxisModule != null) {
			session.taxisModule.releaseGrid();
		}
	}

	@Override
	void onButton(int index) {
		if (index == 2) {
			backToMarket();
			return;
		}
		if (index == 1) {
			layout().columns = null;
			apply();
			fill();
			ActivityRelay.setText("已恢复默认抬头！");
			return;
		}
		int[] chosen = ticked();
		int extra = chosen.length > 0 && chosen[0] == 0 ? 0 : 1;
		byte[] columns = new byte[chosen.length + extra];
		columns[0] = 0;
		for (int i = 0; i < chosen.length; i++) {
			columns[i + extra] = (byte) this.order[chosen[i]];
		}
		if (columns.length < 2) {
			ActivityRelay.setText("请至少选择一列！");
			return;
		}
		layout().columns = columns;
		apply();
		ActivityRelay.setText("抬头设置已保存！");
	}
}

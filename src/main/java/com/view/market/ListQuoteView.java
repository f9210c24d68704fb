package com.view.market;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.garsanex.GridTable;
import com.garsanex.core.QuoteDataTable;
import com.garsanex.core.QuoteProcess;
import com.view.ActivityRelay;
import com.view.ViewConfig;

/**
 * The quote list of a board, a ranking or the own selection, drawn from session.taxisModule.
 * A tap selects a row, a second tap on it opens its minute chart, a tap on a sortable header
 * sorts the board by that column (again: the other way), a swipe up or down pages and a swipe
 * sideways scrolls the columns.
 */
public final class ListQuoteView {

	/** Swipes shorter than this (pixels) count as taps. */
	private static final int SWIPE = 40;

	public QuoteProcess session;
	private final JViewQuote owner;
	/** Set when a move went above the first row: the previous page has been chosen. */
	public boolean movedAbove = false;
	private int downX = 0;
	private int downY = 0;

	public ListQuoteView(QuoteProcess session, JViewQuote owner) {
		this.session = session;
		this.owner = owner;
		reload();
	}

	private boolean isOwnSelection() {
		return (this.session.currentMode & 0xFF00) == 28672;
	}

	private QuoteDataTable table() {
		return this.session.taxisModule;
	}

	/** Layout kind of the list shown (QuoteDataTable.setViewMode). */
	private int layoutKind() {
		if (isOwnSelection()) {
			return 8888;
		}
		return table().blockMode ? 2 : 0;
	}

	/** Makes the grid fit the kind of list shown and fills it with the rows held. */
	public final void reload() {
		QuoteDataTable table = table();
		if (table == null) {
			return;
		}
		int kind = layoutKind();
		if (table.grid == null || table.viewMode != kind) {
			table.setViewMode(kind);
			table.buildGrid(true);
		}
		table.refreshCells();
		this.movedAbove = false;
	}

	/** Asks again for the page shown. */
	public final void refresh() {
		QuoteDataTable table = table();
		boolean sent;
		if (table.pageType == 2) {
			sent = this.session.requestReport((byte) table.sortType, table.sortOrder,
					table.pageIndex * ViewConfig.pageRows, ViewConfig.requestRows);
		} else {
			sent = !table.reloadSentNothing();
		}
		if (sent) {
			ActivityRelay.sendCode(86);
		}
	}

	/** Number of entries of the whole list. */
	private int total() {
		if (isOwnSelection()) {
			return this.session.stockCodes.size();
		}
		return table().totalCount;
	}

	/** Asks for the page table().pageIndex. */
	private boolean requestPage() {
		QuoteDataTable table = table();
		if (isOwnSelection()) {
			return table.requestSelection(this.session.stockCodes);
		}
		if (table.pageType == 2) {
			return this.session.requestReport((byte) table.sortType, table.sortOrder,
					table.pageIndex * ViewConfig.pageRows, ViewConfig.requestRows);
		}
		if (table.blockMode) {
			return this.session.requestSymbolReport(this.session.currentMarket, this.session.currentBlockId,
					(byte) table.sortType, table.sortOrder, table.pageIndex * ViewConfig.pageRows,
					ViewConfig.requestRows);
		}
		return this.session.requestBoardPage();
	}

	private void goToPage(int page) {
		QuoteDataTable table = table();
		table.pageIndex = page;
		table.pageOffset = 0;
		table.highlightRow = 1;
		if (requestPage()) {
			ActivityRelay.sendCode(86);
		}
	}

	public final void pageDown() {
		QuoteDataTable table = table();
		normalize();
		if ((table.pageIndex + 1) * ViewConfig.pageRows >= total()) {
			ActivityRelay.setText("已经是最后一页！");
			return;
		}
		goToPage(table.pageIndex + 1);
	}

	public final void pageUp() {
		QuoteDataTable table = table();
		normalize();
		if (table.pageIndex <= 0) {
			ActivityRelay.setText("已经是第一页！");
			return;
		}
		goToPage(table.pageIndex - 1);
	}

	/**
	 * Moves the selection one row up. Above the first row the previous page is chosen and movedAbove
	 * is set; a board list is then asked for by the caller, the own selection here.
	 */
	public final void moveUp() {
		QuoteDataTable table = table();
		normalize();
		this.movedAbove = false;
		if (table.highlightRow > 1) {
			table.highlightRow--;
			table.refreshCells();
			return;
		}
		table.pageIndex--;
		this.movedAbove = true;
		if (table.pageIndex >= 0) {
			table.highlightRow = ViewConfig.rowsPerPage;
			if (isOwnSelection() && table.requestSelection(this.session.stockCodes)) {
				ActivityRelay.sendCode(86);
			}
		} else {
			table.pageIndex = 0;
			if (!isOwnSelection()) {
				table.pageIndex = -1;
			}
		}
	}

	/** Moves the selection one row down; below the last row the next page is asked for. */
	public final void moveDown() {
		QuoteDataTable table = table();
		normalize();
		int shown = table.cells == null ? 0 : table.cells.length;
		if (table.highlightRow < shown) {
			table.highlightRow++;
			table.refreshCells();
			return;
		}
		if ((table.pageIndex + 1) * ViewConfig.pageRows < total()) {
			goToPage(table.pageIndex + 1);
		}
	}

	/** A move above the first page leaves pageIndex at -1 for JViewQuote to see; back to 0. */
	private void normalize() {
		if (table().pageIndex < 0) {
			table().pageIndex = 0;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		QuoteDataTable table = table();
		if (table == null || table.grid == null) {
			return;
		}
		normalize();
		table.grid.draw(canvas, paint);
	}

	public final void onTouchDown(int x, int y) {
		this.downX = x;
		this.downY = y;
	}

	public final void onTouchMove(int x, int y) {
	}

	public final void onTouchUp(int x, int y) {
		QuoteDataTable table = table();
		if (table == null || table.grid == null) {
			return;
		}
		GridTable grid = table.grid;
		int dx = x - this.downX;
		int dy = y - this.downY;
		if (Math.abs(dx) > SWIPE && Math.abs(dx) > Math.abs(dy)) {
			grid.scrollTo(grid.getScrollPosition() + (dx < 0 ? 1 : -1));
			return;
		}
		if (Math.abs(dy) > SWIPE) {
			if (dy < 0) {
				pageDown();
			} else {
				pageUp();
			}
			return;
		}
		int row = grid.rowAt(y);
		if (row == 0) {
			sortBy(grid.columnAt(x));
			return;
		}
		int shown = table.cells == null ? 0 : table.cells.length;
		if (row < 1 || row > shown) {
			return;
		}
		if (row == table.highlightRow) {
			this.owner.dispatchKey(KeyEvent.KEYCODE_DPAD_CENTER);
		} else {
			table.highlightRow = row;
			table.refreshCells();
		}
	}

	/** Sorts the board (or the market ranking) by the column, the other way on a second tap. */
	private void sortBy(int column) {
		QuoteDataTable table = table();
		if (column < 0 || isOwnSelection() || column >= table.columnKinds.length) {
			return;
		}
		int sortType = QuoteDataTable.toSortType(table.columnKinds[column]);
		if (sortType == -1) {
			return;
		}
		if (table.blockMode && table.sortType == sortType) {
			table.sortOrder = (byte) (table.sortOrder == 0 ? 1 : 0);
		} else {
			table.sortOrder = 1;
		}
		table.sortType = sortType;
		table.sortKind = table.columnKinds[column];
		boolean sent;
		if (table.pageType == 2) {
			table.pageIndex = 0;
			sent = this.session.requestReport((byte) sortType, table.sortOrder, 0, ViewConfig.requestRows);
		} else {
			table.blockMode = true;
			sent = this.session.onQuoteTaxis(this.session.selectedIndex);
			reload();
		}
		if (sent) {
			ActivityRelay.sendCode(86);
		}
	}
}

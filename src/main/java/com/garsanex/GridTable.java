/*
 * Draws a grid of text cells on a canvas and maps touch coordinates back to cells. Column 0 always
 * stays first; the other visible slots show columns shifted by scrollPosition. The constructor
 * fixes the column widths, row heights and visible-column count, and draw, columnAt and rowAt all
 * use that same layout, so a hit test matches what was drawn. Each Cell owns a CellView, whose
 * draw changes the shared Paint and then puts back the color, style and bold flag it found.
 */
package com.garsanex;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A grid of text cells drawn on a canvas. Row 0 is the header row. The first column stays in
 * place; the others scroll sideways so that visibleColumns columns show at a time.
 */
public final class GridTable {

	public Cell[][] cells;

	private int[] widths;
	private int rowHeight;
	private int headerHeight;
	private int areaWidth;
	private int areaHeight;
	private int viewWidth;
	private int viewHeight;
	private int left;
	private int spacing;
	private int visibleColumns;
	private int scrollPosition = 0;

	public GridTable(int rowCount, int columnCount, int[] columnWidths, int rowHeight, int firstWidth,
			int headerHeight, int areaWidth, int areaHeight, int viewWidth, int viewHeight, int left, int spacing,
			int visibleColumns) {
		this.cells = new Cell[rowCount][columnCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				this.cells[i][j] = new Cell();
			}
		}
		this.widths = new int[columnCount];
		for (int j = 0; j < columnCount; j++) {
			// Columns past the end of columnWidths, or all columns when it is null, fall back to
			// firstWidth; column 0 is then set to firstWidth whatever columnWidths held.
			this.widths[j] = (columnWidths != null && j < columnWidths.length) ? columnWidths[j] : firstWidth;
		}
		if (columnCount > 0) {
			this.widths[0] = firstWidth;
		}
		// A row height of at least 1 keeps rowAt's division from dividing by zero; the header
		// height falls back to the row height.
		this.rowHeight = rowHeight > 0 ? rowHeight : 1;
		this.headerHeight = headerHeight > 0 ? headerHeight : this.rowHeight;
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.left = left;
		this.spacing = spacing;
		// A non-positive count shows every column; a larger one is capped at the column count.
		this.visibleColumns = visibleColumns > 0 ? Math.min(visibleColumns, columnCount) : columnCount;
	}

	public final int getColumnCount() {
		return cells.length > 0 ? cells[0].length : 0;
	}

	public final int getRowCount() {
		return cells.length;
	}

	/** First scrolling column shown (0 = no scroll). */
	public final int getScrollPosition() {
		return scrollPosition;
	}

	public final void scrollTo(int position) {
		// With 10 columns and 4 visible, max is 6, and position 6 shows columns 0, 7, 8 and 9.
		// After release the column count is 0 and max goes negative, so the lower bound is checked
		// last and 0 wins.
		int max = getColumnCount() - visibleColumns;
		if (position > max) {
			position = max;
		}
		if (position < 0) {
			position = 0;
		}
		scrollPosition = position;
	}

	public final int getRowHeight() {
		return rowHeight;
	}

	public final int getHeaderHeight() {
		return headerHeight;
	}

	/** Grid row under the y coordinate, or -1. */
	public final int rowAt(int y) {
		if (y < 0) {
			return -1;
		}
		if (y < headerHeight) {
			return 0;
		}
		// With headerHeight 30 and rowHeight 20, y = 75 gives 1 + 45 / 20 = row 3; a row past the
		// last gives -1.
		int row = 1 + (y - headerHeight) / rowHeight;
		return row < cells.length ? row : -1;
	}

	/** Grid column under the x coordinate (taking the scroll into account), or -1. */
	public final int columnAt(int x) {
		// Walks the columns in the same order and widths as draw, starting at left, so any x below
		// left + widths[0] maps to column 0.
		int pos = left;
		int count = getColumnCount();
		for (int k = 0; k < visibleColumns && k < count; k++) {
			// Slot 0 is the fixed column; slot k shows column k + scrollPosition.
			int column = k == 0 ? 0 : k + scrollPosition;
			if (column >= count) {
				break;
			}
			pos += widths[column];
			if (x < pos) {
				return column;
			}
		}
		return -1;
	}

	public final void release() {
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				cells[i][j] = null;
			}
		}
		// The empty grid makes getColumnCount return 0, so draw and columnAt then do nothing.
		cells = new Cell[0][0];
	}

	public final void draw(Canvas canvas, Paint paint) {
		int count = getColumnCount();
		for (int i = 0; i < cells.length; i++) {
			// Row i below the header starts at headerHeight + (i - 1) * rowHeight, e.g. 30 + 2 *
			// 20 = 70 for row 3.
			int top = i == 0 ? 0 : headerHeight + (i - 1) * rowHeight;
			int height = i == 0 ? headerHeight : rowHeight;
			int x = left;
			for (int k = 0; k < visibleColumns && k < count; k++) {
				int column = k == 0 ? 0 : k + scrollPosition;
				if (column >= count) {
					break;
				}
				Cell cell = cells[i][column];
				if (cell != null) {
					// Drawing width is the column width minus spacing, while x still advances by
					// the full width, which leaves a gap between cells.
					cell.view.draw(canvas, paint, x, top, widths[column] - spacing, height);
				}
				x += widths[column];
			}
		}
	}

	public static final class Cell {
		public final CellView view = new CellView();
	}

	/** What one cell shows and how. */
	public static final class CellView {
		private String text = "";
		private int textColor = 0xFFFFFF00;
		private int fillColor = 0xFF000000;
		private Paint.Style style = Paint.Style.FILL;
		private boolean bold = false;
		private boolean selected = false;
		private boolean changed = false;
		private boolean emphasis = false;

		public final void setText(String value) {
			text = value == null ? "" : value;
		}

		public final String getText() {
			return text;
		}

		public final void setTextColor(int color) {
			textColor = color;
		}

		public final int getTextColor() {
			return textColor;
		}

		public final void setFillColor(int color) {
			fillColor = color;
		}

		public final void setStyle(Paint.Style value) {
			style = value;
		}

		public final void setBold(boolean value) {
			bold = value;
		}

		public final void setSelected(boolean value) {
			selected = value;
		}

		public final boolean isSelected() {
			return selected;
		}

		/** Flashes the cell once, on the next draw. */
		public final void setChanged(boolean value) {
			changed = value;
		}

		/** Marks a sortable header cell. */
		public final void setEmphasis() {
			emphasis = true;
		}

		final void draw(Canvas canvas, Paint paint, int x, int y, int width, int height) {
			int oldColor = paint.getColor();
			Paint.Style oldStyle = paint.getStyle();
			boolean oldBold = paint.isFakeBoldText();
			paint.setStyle(style);
			// A changed cell is filled with 0xFF404040 for this one draw; the flag is cleared
			// next, so the following draw uses fillColor.
			paint.setColor(changed ? 0xFF404040 : fillColor);
			canvas.drawRect(x, y, x + width, y + height, paint);
			changed = false;
			if (selected) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFFFFFFFF);
				// The outline is one pixel smaller than the cell, so it stays inside the filled
				// rectangle.
				canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setFakeBoldText(bold || emphasis);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative, so with height 20, ascent -12 and descent 4 the baseline is y +
			// (20 - 16) / 2 + 12 = y + 14, which centres the text vertically.
			float baseline = y + (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
			canvas.save();
			// Text longer than the cell is clipped instead of running into the next cell.
			canvas.clipRect(x, y, x + width, y + height);
			canvas.drawText(text, x + 2, baseline, paint);
			canvas.restore();
			paint.setColor(oldColor);
			paint.setStyle(oldStyle);
			paint.setFakeBoldText(oldBold);
		}
	}
}

/*
 * Holds the symbols (rows) and price snapshots (cells) of one quote grid page. It fills them from
 * server replies, push deltas or the QuoteStore cache, then writes their formatted text into a
 * GridTable. The loaders keep rows[k] and cells[k] on the same symbol, and refreshCells draws them
 * on grid row k+1 because grid row 0 is the column header. The constructor runs computeLayout to
 * size rows and columns; setViewMode then picks columnKinds and builds the grid, and refreshCells
 * needs both before it can draw. handlePacket dispatches snapshot, delta and price replies, while
 * requestSelection and updateSelection cut a page window out of a symbol vector using pageIndex
 * and pageOffset.
 */
package com.garsanex.core;

import com.market.protocol.ClientHead;
import com.market.protocol.MarketInfoResponse;
import com.market.protocol.CellPacket;
import com.market.protocol.Symbol;
import com.market.protocol.RowPacket;
import com.market.protocol.ResponseSymbolList;
import com.market.protocol.PriceReqHead;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.FuturesNowData;
import com.market.protocol.PhoneQuotePush;
import com.market.protocol.PhoneSymReportResponse;
import com.market.protocol.MarketTimeTable;
import com.garsanex.core.trend.TrendTime;
import com.garsanex.GridTable;
import com.garsanex.cache.QuoteStore;
import com.garsanex.cache.QuoteBook;
import com.garsanex.cache.TaxisListener;
import com.util.Colors;
import com.util.DataUtils;
import com.util.DateTime;
import com.util.TextStyle;
import com.util.TradeSettings;
import com.view.ActivityRelay;
import com.view.ViewConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Tabular quote store for one grid.
 *
 * <p>Keeps row metadata, merges push deltas into cells, lays out columns, and handles the
 * selection and taxis packet flows for a single view.
 */
public final class QuoteDataTable {

	/**
	 * Owning process. Requests go out through it, and it supplies the current market, mode, last
	 * request type and the stockCodes list.
	 */
	public QuoteProcess host;

	/**
	 * Pixel width per column kind, filled by setViewMode: index 0 gets firstColumnWidth and every
	 * other index gets columnWidth.
	 */
	public int[] columnWidths;

	/**
	 * Total rows of the board. It comes from the report header or symbol list in readDataBlock, or
	 * from the taxis cache, and requestTaxisCache stores it with each page.
	 */
	public int totalCount;

	/**
	 * Null until buildGrid creates it; releaseGrid drops it again. refreshCells returns false
	 * while it is null.
	 */
	public GridTable grid;

	/**
	 * Sort field sent with block report requests; saveState copies it for requestTaxisCache.
	 */
	public int sortType;

	/**
	 * Symbols of the page shown; the loaders size it to the number of rows in the window or reply.
	 */
	public PhoneSymbol[] rows = null;

	/**
	 * Price snapshots drawn by refreshCells, where grid row i reads cells[i - 1].
	 */
	public FuturesNowData[] cells = null;

	/**
	 * Reused for each push in handlePacket, so a single buffer holds the delta being merged
	 * instead of one per push.
	 */
	private PhoneQuotePush packetBuffer = new PhoneQuotePush();

	/**
	 * When true, readDataBlock reads the ten-byte report header instead of a symbol list.
	 */
	public boolean historical = false;

	/**
	 * When true, buildGrid selects and bolds each header whose kind equals sortKind.
	 */
	public boolean sortMarked = false;

	/**
	 * Any value other than 0 or 1 makes readDataBlock take the report-header path, the same as
	 * historical.
	 */
	public int protocolMode = 0;

	/**
	 * Set once a snapshot, price reply or full cache hit has filled cells. Delta pushes (type 250)
	 * are ignored while it is false.
	 */
	public boolean dataLoaded = false;

	/**
	 * Zero-based page number. Block report requests start at pageIndex * pageRows, and selection
	 * windows start at pageIndex * rowsPerPage.
	 */
	public int pageIndex = 0;

	/**
	 * Row shift added to the start of the page window. Any positive value keeps both taxis cache
	 * methods from running.
	 */
	public int pageOffset = 0;

	private int pendingCount = 0;

	/**
	 * Grid rows including the header. refreshCells resets it to cells.length + 1 when the data
	 * shape changes.
	 */
	public int rowCount = 0;

	/**
	 * Column kind codes. Each one indexes ColumnCatalog.columnNames for the header and selects a
	 * case in refreshCells.
	 */
	public byte[] columnKinds = null;

	/**
	 * Indexed by grid row, so slot 0 (the header) is never written; refreshCells compares against
	 * it to flash a changed latest price.
	 */
	private String[] lastTexts = new String[ViewConfig.pageRows + 1]; // store last displayed values per row

	/**
	 * Grid row painted with the highlight fill; 1 is the first data row, and refreshCells falls
	 * back to 1 when this row is past the data.
	 */
	public int highlightRow = 1;

	/**
	 * rowsPerPage data rows plus the header row.
	 */
	public int visibleRows = 0;

	public int rowHeight = 25;

	/**
	 * Subtracted from the view width in every width calculation here.
	 */
	private int headerWidth = 0;

	/**
	 * Width each column after the first gets from computeLayout's even split.
	 */
	private int columnWidth = 0;

	/**
	 * Even column width plus the pixels left over from integer division.
	 */
	private int firstColumnWidth = 0;

	private StringBuffer textBuffer = new StringBuffer(); // reusable buffer for text composition

	/**
	 * Latest-price text of the row being drawn; columns 29 and 30 compare it with " -".
	 */
	private String lastValueText = null; // last value text, used for blank detection

	/**
	 * True after refreshCells has drawn data; cleared when no data is loaded and by releaseGrid.
	 */
	public boolean needsRedraw = false;

	/**
	 * Sort direction sent with block report requests and copied by saveState.
	 */
	public byte sortOrder = 1;

	/**
	 * Passed to setBold on the sorted header.
	 */
	public boolean selectedFlag = true;

	/**
	 * Column kind that buildGrid marks as sorted; reset sets it back to -2.
	 */
	public int sortKind = -2;

	/**
	 * Horizontal scroll saved before the grid is rebuilt or released, and restored by buildGrid.
	 */
	private int scrollPosition = 0;

	/**
	 * saveState fills these three copies, and requestTaxisCache uses them to choose between
	 * storeReport and storePage.
	 */
	private int savedSortType = -1;

	private int savedSortOrder = -1;

	private boolean savedHistorical = false;

	/**
	 * Set when requestTaxisCache stores a report page. It blocks requestTaxisData until clearCache
	 * resets it.
	 */
	public boolean busy = false;

	private boolean spareFlag = false;

	public boolean pendingRequest = false;

	private byte[] spareBytes = null;

	private boolean spareFlag2 = false;

	public short messageCode = 0;

	/**
	 * Stays -1 until setViewMode. The value 8888 turns off sort emphasis and sort marking in the
	 * header.
	 */
	public int viewMode = -1;

	/** The board list is a ranking (type 53 report) rather than a plain list (type 52). */
	public boolean blockMode = false;

	/** What the rows are: 0 own selection, 1 board list, 2 market ranking. */
	public int pageType = 0;

	/** The rows came from a market ranking typed in the code box. */
	public boolean fromRanking = false;

	/** The last page change moved past the end of the list. */
	public boolean pageMoved = false;

	public short symbolType = 0;

	/** Open state of the market shown, as given by MarketInfoResponse.openState. */
	public int marketState = 0;

	public final void setMarketState(int state) {
		marketState = state;
	}

	/** Marks the sorted column in the header; the header is rebuilt with the mark. */
	public final void setSortChanged(boolean changed) {
		// The header is redrawn only when a grid and column kinds exist; buildGrid(true) replaces
		// the grid even when one is present.
		sortMarked = changed;
		if (grid != null && columnKinds != null) {
			buildGrid(true);
		}
	}

	public final void resetPages() {
		pageIndex = 0;
		pageOffset = 0;
		pageMoved = false;
		// Row 1 is the first data row, because row 0 holds the headers.
		highlightRow = 1;
	}

	/** Drops the rows, the cells and the texts shown, keeping the grid shape. */
	public final void clearData() {
		rows = null;
		cells = null;
		dataLoaded = false;
		// Blanks the data rows of the grid, which otherwise would keep the texts from before the
		// arrays were dropped.
		clearCells();
	}

	/** Starts a new board: no rows, first page, no sort mark. */
	public final void reset() {
		clearData();
		resetPages();
		sortMarked = false;
		sortKind = -2;
	}

	/** Forgets the cached pages of the board shown, so the next request goes to the server. */
	public final void clearCache() {
		busy = false;
		// The market id is narrowed to short because the store is keyed by that type.
		QuoteStore.instance.clearMarket((short) host.currentMarketId);
	}

	/**
	 * Asks the server again for the page shown. Returns true when nothing was sent, so the
	 * caller ends the busy state itself.
	 */
	public final boolean reloadSentNothing() {
		// In block mode the report starts at the first row of the page: for example, pageIndex 2
		// with pageRows 10 asks from row 20 for requestRows rows.
		boolean sent;
		if (blockMode) {
			sent = host.requestSymbolReport(host.currentMarket, host.currentBlockId, (byte) sortType, sortOrder,
					pageIndex * ViewConfig.pageRows, ViewConfig.requestRows);
		} else {
			// forceRefresh is set only around this one call, so later board requests behave
			// normally again.
			host.forceRefresh = true;
			sent = host.requestBoardPage();
			host.forceRefresh = false;
		}
		return !sent;
	}

	/**
	 * Layout is computed first, so setViewMode can rely on the row height and column widths.
	 */
	public QuoteDataTable(QuoteProcess hostRef) {
		this.host = hostRef;
		computeLayout();
	}

	/**
	 * The returned array holds the same head objects as the symbols, because each slot is
	 * reassigned to symbols[i].head. Changing one therefore changes the other. A null input gives
	 * null.
	 */
	public static Symbol[] toQuoteRecords(PhoneSymbol[] symbols) {
		if (symbols == null) {
			return null;
		}
		int sz = symbols.length;
		Symbol[] heads = new Symbol[sz];
		for (int i = 0; i < sz; i++) {
			heads[i] = new Symbol();
			heads[i] = symbols[i].head;
		}
		return heads;
	}

	/**
	 * Maps a column kind to the server's sort type, and -1 means the column cannot be sorted. For
	 * example, kind 15 gives 1 and kind 18 gives 14; buildGrid emphasises only the headers of
	 * kinds that map.
	 */
	public static int toSortType(int kind) {
		switch (kind) {
		case 1:
			return 3;
		case 2:
			return 2;
		case 15:
			return 1;
		case 18:
			return 14;
		case 26:
			return 15;
		default:
			return -1;
		}
	}

	/**
	 * Reads a snapshot reply (type 52 or 53) into new rows and cells arrays and returns true when
	 * row packets followed the header. declaredRows is a byte count: for example, an
	 * unpackedLength of 425 on the list path leaves 425 - 15 - 9 = 401 bytes of packets.
	 */
	private boolean readDataBlock(DataInputStream in, ClientHead head) {
		boolean hasRows = false;
		ResponseSymbolList symbolList = new ResponseSymbolList();
		PhoneSymReportResponse report = new PhoneSymReportResponse();
		int declaredRows;

		// The report header here is 1 + 1 + 4 + 2 + 1 + 1 = 10 bytes, which is why this branch
		// subtracts 10 and the other subtracts 9. A header cut short in either leaves the rows and
		// cells as they were.
		if (historical || (protocolMode != 0 && protocolMode != 1)) {
			// historical or alternate mode: read report header from stream
			try {
				report.reportType = in.readByte();
				report.reverseOrder = in.readByte();
				report.startPos = in.readInt();
				report.totalCount = in.readShort();
				report.needInfo = in.readByte();
				report.addPush = in.readByte();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Paging needs the board size, so it is taken from the header before any rows are
			// read.
			totalCount = report.totalCount;
			declaredRows = head.unpackedLength - 15 - 10;
		} else {
			if (!symbolList.read(in)) {
				return false;
			}
			totalCount = symbolList.count;
			declaredRows = head.unpackedLength - 15 - 9;
		}

		// With no bytes left after the header, rows and cells keep their old contents and only the
		// text message is shown.
		if (declaredRows > 0) {
			Vector packets = new Vector();
			boolean stop = false;
			int remain = declaredRows;
			int packetsLeft = declaredRows;
			RowPacket packet = null;
			// Each packet reads its head, then a fixed block for type 0 or a variable block
			// otherwise. The loop ends when the byte budget is used up or when it has run as many
			// times as there were bytes, which bounds it even for zero-length packets. With 401
			// bytes and packets of 200 and 201, it stops after two.
			while (!stop) {
				packet = new RowPacket();
				packet.head.read(in);
				if (packet.head.dataLength > 0) {
					if (packet.head.type == 0) {
						packet.fixedBlock.read(in);
					} else {
						packet.varBlock.read(in);
					}
				}
				remain -= packet.head.dataLength;
				// keep packets with a non-negative length
				if (packet.head.dataLength >= 0) {
					packets.addElement(packet);
				}
				if (remain <= 0 || --packetsLeft <= 0) {
					stop = true;
				}
			}

			// Both arrays are sized to the kept packets, so rows[i] and cells[i] come from the
			// same packet.
			int rowCount = packets.size();
			rows = new PhoneSymbol[rowCount];
			RowPacket[] rowPackets = new RowPacket[rowCount];
			cells = new FuturesNowData[rowCount];
			for (int i = 0; i < rowCount; i++) {
				rowPackets[i] = new RowPacket();
				rowPackets[i] = (RowPacket) packets.elementAt(i);
				rows[i] = new PhoneSymbol();
				rows[i].copyFrom(rowPackets[i].head.symbol);
				cells[i] = new FuturesNowData();
				cells[i].latestPrice = rowPackets[i].head.latestPrice;
				cells[i].openPrice = rowPackets[i].head.openPrice;
				cells[i].highPrice = rowPackets[i].head.highPrice;
				cells[i].lowPrice = rowPackets[i].head.lowPrice;
				cells[i].type = rowPackets[i].head.type;
				cells[i].updateTime = rowPackets[i].head.updateTime;
				cells[i].base.copyFrom(rowPackets[i].head.symbol);
				// Type 0 rows take their prices and volumes from the fixed block, including
				// turnover. Other types take the variable block, which adds previous settlement
				// and holding fields.
				if (cells[i].type == 0) {
					cells[i].prevClose = rowPackets[i].fixedBlock.prevClose;
					cells[i].settlePrice = rowPackets[i].fixedBlock.settlePrice;
					cells[i].currentVolume = rowPackets[i].fixedBlock.currentVolume;
					cells[i].totalVolume = rowPackets[i].fixedBlock.totalVolume;
					cells[i].turnover = rowPackets[i].fixedBlock.turnover;
					cells[i].volumeRatio = rowPackets[i].fixedBlock.volumeRatio;
					cells[i].innerVolume = rowPackets[i].fixedBlock.innerVolume;
					cells[i].outerVolume = rowPackets[i].fixedBlock.outerVolume;
					cells[i].buyCount = rowPackets[i].fixedBlock.buyCount;
					cells[i].sellCount = rowPackets[i].fixedBlock.sellCount;
					cells[i].buyVolPrices = rowPackets[i].fixedBlock.buyVolPrices;
					cells[i].sellVolPrices = rowPackets[i].fixedBlock.sellVolPrices;
				} else {
					cells[i].prevClose = rowPackets[i].varBlock.prevClose;
					cells[i].prevSettlement = rowPackets[i].varBlock.prevSettlement;
					cells[i].settlePrice = rowPackets[i].varBlock.settlePrice;
					cells[i].prevHolding = rowPackets[i].varBlock.prevHolding;
					cells[i].holdingIncrease = rowPackets[i].varBlock.holdingIncrease;
					cells[i].totalHolding = rowPackets[i].varBlock.totalHolding;
					cells[i].totalVolume = rowPackets[i].varBlock.totalVolume;
					cells[i].currentVolume = rowPackets[i].varBlock.currentVolume;
					cells[i].volumeRatio = rowPackets[i].varBlock.volumeRatio;
					cells[i].innerVolume = rowPackets[i].varBlock.innerVolume;
					cells[i].outerVolume = rowPackets[i].varBlock.outerVolume;
					cells[i].buyCount = rowPackets[i].varBlock.buyCount;
					cells[i].sellCount = rowPackets[i].varBlock.sellCount;
					cells[i].buyVolPrices = rowPackets[i].varBlock.buyVolPrices;
					cells[i].sellVolPrices = rowPackets[i].varBlock.sellVolPrices;
				}
			}
			// This is the same code that refreshCells sends after drawing.
			ActivityRelay.sendCode(6);
			packets.removeAllElements();
			hasRows = true;
		} else {
			ActivityRelay.setText("当前没有数据！");
		}

		return hasRows;
	}

	/**
	 * For each given row, finds the first entry in host.stockCodes with the same symbol head but a
	 * code that differs once stripPrefix99 is applied, and replaces that entry in place. Returns
	 * true whenever the backup list is non-empty and symbols is non-null, whether or not anything
	 * matched.
	 */
	private boolean reorderRows(PhoneSymbol[] symbols) {
		int len = host.stockCodes.size(); // backup list length
		if (len <= 0)
			return false;
		if (symbols != null) {
			// find each row in the backup list by symbol and code
			int count = symbols.length;
			for (int a = 0; a < count; a++) {
				for (int b = 0; b < len; b++) {
					PhoneSymbol backup = (PhoneSymbol) host.stockCodes.elementAt(b);
					if (symbols[a].head.isSameSymbol(backup.head)
							&& !DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(symbols[a].symbolCode))
									.equals(DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(backup.symbolCode)))) {
						host.stockCodes.removeElementAt(b);
						host.stockCodes.insertElementAt(symbols[a], b);
						break;
					}
				}

			}

			return true;
		}
		return false;
	}

	/**
	 * Reads a price reply for the rows shown. Each cell head is read with fetchDetail and the
	 * current rows. cells[i] takes its base from rows[i], so packets are matched to rows by
	 * position; more packets than rows throws an exception, which handlePacket catches.
	 */
	private boolean readCells(DataInputStream in, ClientHead head) {
		// read a page of price cells for the current rows
		PriceReqHead requestHead = new PriceReqHead();
		requestHead.read(in);
		// For example, an unpackedLength of 217 leaves 200 bytes for cell packets.
		int bodyLength = head.unpackedLength - 15 - 2; // strip header and request head
		CellPacket packet = null;
		Vector packets = new Vector();
		boolean stop = false;
		int remain = bodyLength;
		int packetsLeft = bodyLength;
		// Unlike readDataBlock, the loop also checks remain first, so an empty body reads no
		// packet and leaves cells empty.
		while (!stop && remain > 0) {
			packet = new CellPacket();
			packet.head.read(in, requestHead.fetchDetail, rows);
			if (packet.head.dataLength > 0) {
				if (packet.head.type == 0) {
					packet.stock.read(in);
				} else {
					packet.futures.read(in);
				}
			}
			remain -= packet.head.dataLength;
			// keep packets with a non-negative length
			if (packet.head.dataLength >= 0) {
				packets.addElement(packet);
			}
			if (remain <= 0 || --packetsLeft <= 0) {
				stop = true;
			}
		}
		int count = packets.size();
		CellPacket[] cellPackets = new CellPacket[count];
		cells = null;
		cells = new FuturesNowData[count];
		for (int i = 0; i < count; i++) {
			cellPackets[i] = new CellPacket();
			cellPackets[i] = (CellPacket) packets.elementAt(i);
			cells[i] = new FuturesNowData();
			cells[i].applyMessage(cellPackets[i]);
			cells[i].base.copyFrom(rows[i]);
		}
		packets.removeAllElements();
		return true;
	}

	/**
	 * Splits the available height among rowsPerPage + 1 rows. layoutMode 1 does not reserve the
	 * header height. For example, viewHeight 800, header 60, footer 40 and 9 rows per page give
	 * (800 - 60 - 40) / 10 = 70.
	 */
	public final void computeLayout() {
		visibleRows = ViewConfig.rowsPerPage + 1;
		if (ViewConfig.layoutMode == 1) {
			rowHeight = (ViewConfig.viewHeight - ViewConfig.footerHeight) / visibleRows;
		} else {
			rowHeight = (ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight) / visibleRows;
		}

		int sampleWidth = TextStyle.measureWidth("上海期货日"); // size basis text width
		// Writes the shared ViewConfig.columnCount, so other users of ViewConfig see the result
		// too.
		ViewConfig.columnCount = ViewConfig.viewWidth / sampleWidth;
		if (ViewConfig.columnCount < 4)
			ViewConfig.columnCount = 4;

		// even out per-column widths
		columnWidth = (ViewConfig.viewWidth - headerWidth) / ViewConfig.columnCount;
		// The first column absorbs the remainder: with viewWidth 490 and 4 columns, columnWidth is
		// 122 and firstColumnWidth is 490 - 488 + 122 = 124.
		firstColumnWidth = ViewConfig.viewWidth - headerWidth - (ViewConfig.columnCount * columnWidth) + columnWidth;

		rowCount = visibleRows;
	}

	/**
	 * Picks the column kinds for a group of view modes: the user's layout from TradeSettings when
	 * set, otherwise the matching ColumnCatalog default. Unlisted modes use the default layout.
	 */
	public final void setViewMode(int vmode) {
		rowCount = visibleRows;
		viewMode = vmode;
		switch (vmode) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			columnKinds = (TradeSettings.quoteApp.defaultLayout.columns != null)
					? TradeSettings.quoteApp.defaultLayout.columns
					: ColumnCatalog.defaultColumns();
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			columnKinds = (TradeSettings.quoteApp.tradeLayout.columns != null)
					? TradeSettings.quoteApp.tradeLayout.columns
					: ColumnCatalog.tradeColumns();
			break;
		case 2:
			columnKinds = (TradeSettings.quoteApp.quoteLayout.columns != null)
					? TradeSettings.quoteApp.quoteLayout.columns
					: ColumnCatalog.quoteColumns();
			break;
		case 3:
		case 10:
			columnKinds = (TradeSettings.quoteApp.detailLayout.columns != null)
					? TradeSettings.quoteApp.detailLayout.columns
					: ColumnCatalog.detailColumns();
			break;
		case 8888:
			columnKinds = (TradeSettings.quoteApp.specialLayout.columns != null)
					? TradeSettings.quoteApp.specialLayout.columns
					: ColumnCatalog.specialColumns();
			break;
		default:
			columnKinds = (TradeSettings.quoteApp.defaultLayout.columns != null)
					? TradeSettings.quoteApp.defaultLayout.columns
					: ColumnCatalog.defaultColumns();
			break;
		}

		// evenly split column widths
		columnWidths = new int[columnKinds.length];
		// Assumes at least one column kind, since index 0 is written unconditionally.
		int kindCount = columnKinds.length;
		for (int j = 1; j < kindCount; j++) {
			columnWidths[j] = columnWidth; // non-leading columns get equal widths
		}
		columnWidths[0] = firstColumnWidth; // leading (name) column gets extra pixels

		// With false, nothing happens when a grid already exists, so an existing grid keeps its
		// old columns until buildGrid(true) runs.
		buildGrid(false);
	}

	/**
	 * Builds a new grid unless one exists and columnsOnly is false. With fewer kinds than
	 * columnCount, the width is shared evenly: 3 kinds on 480 pixels get 160 each. Otherwise the
	 * visible count is capped at columnCount, columnWidths is used, and the rest is reached by
	 * scrolling.
	 */
	public final void buildGrid(boolean columnsOnly) {
		if (grid != null && (!columnsOnly)) {
			return;
		}
		int[] widths = columnWidths;
		int visibleColumns = columnKinds.length;
		if (visibleColumns < ViewConfig.columnCount) { // fewer columns than fit on screen
			int evenWidth = (ViewConfig.viewWidth - headerWidth) / visibleColumns; // split the width evenly
			widths = new int[visibleColumns];
			for (int i = 0; i < visibleColumns; i++) {
				widths[i] = evenWidth;
			}
		} else {
			visibleColumns = ViewConfig.columnCount; // visible columns are capped
			widths = columnWidths;
		}

		// The grid has rowCount rows (header plus data) and one column per kind, and widths[0]
		// sizes the first column.
		grid = new GridTable(rowCount, columnKinds.length, widths, rowHeight, widths[0], rowHeight,
				ViewConfig.viewWidth - headerWidth, ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight,
				ViewConfig.viewWidth, ViewConfig.viewHeight, headerWidth, ViewConfig.gridSpacing, visibleColumns);

		int kindCount = columnKinds.length;
		for (int j = 0; j < kindCount; j++) {
			grid.cells[0][j].view.setTextColor(0xFF00FFFF); // header cyan
			grid.cells[0][j].view.setText(ColumnCatalog.columnNames[columnKinds[j]]);
			// With exactly two kinds, column 1 is also the last, so the ">" text replaces the "<"
			// text.
			if (j == 1) { // second column header adds arrow
				grid.cells[0][j].view.setText("<" + ColumnCatalog.columnNames[columnKinds[j]]);
			}
			if (j == kindCount - 1) { // last column header adds arrow
				grid.cells[0][j].view.setText(ColumnCatalog.columnNames[columnKinds[j]] + ">");
			}

			// Sortable kinds get emphasis in every view mode except 8888.
			if (toSortType(columnKinds[j]) != -1 && viewMode != 8888) {
				grid.cells[0][j].view.setEmphasis();
			}

			// Every header whose kind equals sortKind is selected and bolded.
			if (sortMarked && (viewMode != 8888)) {
				int sortKey = sortKind;
				int kindTotal = columnKinds.length;
				for (int s = 0; s < kindTotal; s++) {
					if (sortKey == columnKinds[s])
						{
						grid.cells[0][s].view.setSelected(true);
						grid.cells[0][s].view.setBold(selectedFlag);
					}
				}

			}
		}
		// Undoes the header colour the loop gave the first column.
		grid.cells[0][0].view.setTextColor(Colors.defaultTextColor);
		// The saved scroll is restored only while it is within range: with 10 columns and
		// columnCount 4 the limit is 6, so a saved 7 scrolls back to 0.
		if (scrollPosition > grid.getColumnCount() - ViewConfig.columnCount) {
			grid.scrollTo(0);
		} else {
			grid.scrollTo(scrollPosition); // restore saved scroll position
		}
	}

	/**
	 * Dispatches one reply by request type and returns true in every case except a delta push
	 * (250) that arrives before dataLoaded. The finally block closes the stream on every path,
	 * including the early returns and the exception path.
	 */
	public final boolean handlePacket(DataInputStream in, ClientHead head) {
		boolean processed = false;
		try {
			if (head.body.requestType == 52 || head.body.requestType == 53) {
				/* snapshot reply */
				if (host.lastRequestType != head.body.requestType) {
					processed = true;
					return processed;
				}
				// Snapshots are not applied while the mode's high byte is 0x7000.
				if ((host.currentMode & 0xFF00) == 0x7000) {
					ActivityRelay.sendCode(87);
					processed = true;
					return processed;
				}
				if (readDataBlock(in, head)) {
					// For market 1, a reply whose first cell belongs to another market skips
					// drawing and dataLoaded. rows and cells, however, already hold that reply.
					if (cells != null && cells.length > 0 && host.currentMarket == 1) {
						if (cells[0].base.head.marketId != host.currentMarketId) {
							processed = true;
							return processed;
						}
					}
					refreshCells();
					dataLoaded = true;
					// The rows shown are subscribed to the server's pushes.
					host.processUpdate();
				}
				// These two calls run whether or not any rows were read.
				host.pushCacheUpdate();
				ActivityRelay.sendCode(87);
				processed = true;
				return processed;
			} else {
				if (head.body.requestType == 250) {
					/* incremental delta push */
					if (dataLoaded) {
						if (cells != null && rows != null) {
							// The body after the 15-byte head is split into pushes of structSize
							// bytes each; the iteration cap bounds the loop as in readDataBlock.
							int bodyLength = head.unpackedLength - 15;
							if (bodyLength != 0) {
								PhoneQuotePush push = null;
								Vector pushes = new Vector(15);
								boolean stop = false;
								int remain = bodyLength;
								int packetsLeft = bodyLength;
								while (!stop && remain > 0) {
									push = new PhoneQuotePush();
									push.read(in);
									pushes.addElement(push);
									remain -= push.structSize;
									if (remain <= 0 || --packetsLeft <= 0)
										stop = true;
								}
								int pushCount = pushes.size();
								int cellCount = cells.length;
								// Every push is merged into every row with the same symbol. The i
								// < rows.length check covers cells being longer than rows.
								for (int j = 0; j < pushCount; j++) {
									packetBuffer.copyFrom((PhoneQuotePush) pushes.elementAt(j));
									for (int i = 0; i < cellCount; i++) {
										if (i < rows.length) {
											if (rows[i].head.isSameSymbol(packetBuffer.head)) {
												cells[i].applyDelta(packetBuffer); /* merge the delta into the row */
											}
										}
									}
								}
								pushes.removeAllElements();
							}
						}
						// The redraw runs even for an empty push body.
						refreshCells();
						ActivityRelay.sendCode(87);
						processed = true;
						return processed;
					}
					return processed;
				} else if (head.body.requestType == 153 && ((host.currentMode & 0xFF00) == 0x7000)) {
					if (host.lastRequestType == head.body.requestType) {
						dataLoaded = true;
						if ((host.currentMode & 0xFF00) != 0x7000) {
							ActivityRelay.sendCode(87);
							processed = true;
							return processed;
						}
						// The high byte of packetId chooses the group. Only 0x7000 and 0x8800 read
						// cells; any other group falls through to the final return true.
						int codeGroup = head.body.packetId & 0xFF00;
						switch (codeGroup) {
						case 0x7000:
						case 0x8800:
							readCells(in, head);
							// Heads are taken from the rows of this reply before drawing.
							// pushUpdateAll with 9 runs only when secureEnabled is set.
							Symbol[] heads = toQuoteRecords(rows);
							refreshCells();
							dataLoaded = true;
							if (TradeSettings.secureEnabled) {
								host.pushUpdateAll(heads, 9);
							}
							ActivityRelay.sendCode(87);
							if ((host.currentMode & 0xFF00) == 0x7000) {
								reorderRows(rows);
							}
							processed = true;
							return processed;
						default:
							break;
						}
					}
				}
			}
			processed = true;
			return processed;
		} catch (Exception e) {
			e.printStackTrace();
			ActivityRelay.sendCode(87);
			processed = true;
			return processed;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.toString();
				}
			}

		}
	}

	/**
	 * Cuts the page window out of vStocks, fills rows and blank cells, then serves prices from
	 * QuoteStore when useCache is false; otherwise it requests real prices. Returns false when the
	 * page starts past the list or when the cache supplied every row, and true otherwise,
	 * including for an empty list.
	 */
	public final boolean requestSelection(Vector vStocks) {
		System.out.println("----JQuoteDataTaxis.requestSelInfo()----");
		boolean requested = false;
		int stockCount = vStocks.size();
		int rowPage = ViewConfig.pageRows;
		// For example, pageIndex 3, rowsPerPage 10 and 25 symbols give 30 > 25, so nothing is
		// loaded.
		if (pageIndex * ViewConfig.rowsPerPage > stockCount) {
			ActivityRelay.sendCode(87);
			return requested;
		}

		int idxLow = 0, idxHigh = 0;
		// On the first page or a short list, the window is [pageOffset, pageOffset + pageRows),
		// capped at the list size: with pageRows 10, offset 3 and 30 symbols it is 3 to 13.
		if (pageIndex <= 0 || stockCount < ViewConfig.rowsPerPage) {
			if (pageOffset > 0) {
				idxHigh = ViewConfig.pageRows + pageOffset;
				idxLow = pageOffset;
			} else {
				idxHigh = ViewConfig.pageRows;
			}

			if (stockCount < ViewConfig.rowsPerPage || stockCount < idxHigh) {
				idxHigh = stockCount;
			}
		} else {
			// For later pages with pageIndex 2, rowsPerPage 10, offset 0 and 25 symbols, the
			// window is 20 to 30, capped to 20 to 25, which gives 5 rows.
			idxLow = pageIndex * ViewConfig.rowsPerPage + pageOffset;
			idxHigh = idxLow + rowPage;
			// cap upper bound
			if (stockCount < idxHigh) {
				idxHigh = stockCount;
			}

			// reset scroll position
			if (idxLow > idxHigh) {
				pageIndex = 0;
				pageOffset = 0;
				idxLow = 0;
				if (stockCount < rowPage) {
					idxHigh = stockCount;
				} else {
					idxHigh = rowPage;
				}
			}
		}

		int symbolCount = idxHigh - idxLow;

		// trim selection
		if (symbolCount > stockCount) {
			if (pageIndex <= 0) {
				idxHigh = idxHigh - (symbolCount - stockCount);
				symbolCount = stockCount;
			}

		}

		if (stockCount > 0) {
			rows = null;
			{
				rows = new PhoneSymbol[symbolCount];
				for (int i = idxLow; i < idxHigh && i <= stockCount; i++) {
					PhoneSymbol stockRowSymbol = (PhoneSymbol) vStocks.elementAt(i);
					rows[i - idxLow] = new PhoneSymbol();
					rows[i - idxLow].copyFrom(stockRowSymbol);
				}
				// skipRebuild keeps the previous cells for this one call and is cleared right
				// after, so the next call rebuilds again.
				if (!host.skipRebuild) {
					int nNum = rows.length;
					cells = null;
					cells = new FuturesNowData[rows.length];
					for (int a = 0; a < nNum; a++) {
						cells[a] = new FuturesNowData();
						cells[a].base.copyFrom(rows[a]);
					}
				}
			}

			host.skipRebuild = false;

			// Each row is looked up in QuoteStore. If all are found, cells is replaced, updates
			// are pushed with 1, and the method returns false without sending a request. On a
			// partial hit, the found cells are copied into the blank ones and the request still
			// goes out.
			if (!host.useCache) {
				System.out.println("----JQuteoDataTaxis.pressSelCacheData()----");
				boolean fetched = false;
				if (rows != null) {
					Symbol[] heads = toQuoteRecords(rows);
					int nLength = heads.length;
					FuturesNowData[] stockPrices = new FuturesNowData[nLength];
					boolean bMissing = false;

					for (int pN = 0; pN < nLength; pN++) {
						stockPrices[pN] = QuoteStore.instance.toNowData(heads[pN]);
						if (stockPrices[pN] == null) {
							bMissing = true;
						}
					}

					if (!bMissing) {
						cells = null;
						cells = stockPrices;
						refreshCells();
						host.pushUpdateAll(heads, 1);
						dataLoaded = true;
						fetched = true;
					} else {
						// retain partial cache hits
						for (int nData = 0; nData < nLength; nData++) {
							if (stockPrices[nData] != null) {
								cells[nData].copyFrom(stockPrices[nData]);
							}
						}
						refreshCells();
					}
				}
				if (fetched) {
					return requested;
				}
			}

			refreshCells();
			// The request covers every row in the window, whether or not the cache filled some of
			// them.
			host.requestRealPrice(toQuoteRecords(rows), 0);
		}

		requested = true;
		return requested;

	}

	/**
	 * Loads the cached taxis snapshot keyed by {market, page}.
	 *
	 * <p>Returns {@code true} when every row was found in the cache.
	 */
	public final boolean requestTaxisData(short market, int page) {
		System.out.println("----JQuteoDataTaxis.pressTaxisCacheData(short,int)----");
		boolean bLoaded = false;
		// Only pages 0 to 4 are read from cache, and only when a page holds at least pageRows
		// rows, there is no offset, and no report store is in progress.
		if (page + 1 <= 5 && ViewConfig.rowsPerPage >= ViewConfig.pageRows
				&& pageOffset <= 0 && !busy) {

			int nNum = 0;
			boolean bMissing = false;
			Symbol[] stockRows;

			stockRows = QuoteStore.instance.taxisCache.getCachedSymbols(market, page);

			if (null != stockRows) {
				nNum = stockRows.length;
				FuturesNowData[] stockPrices = new FuturesNowData[nNum];
				PhoneSymbol[] stockCodes = new PhoneSymbol[nNum];
				bMissing = false;
				// The first symbol missing from the store stops the lookup and leaves rows and
				// cells as they were.
				for (int a = 0; a < nNum; a++) {
					stockPrices[a] = QuoteStore.instance.toNowData(stockRows[a]);
					stockCodes[a] = QuoteStore.instance.toPhoneSymbol(stockRows[a]);

					if (stockPrices[a] == null || stockCodes[a] == null) {
						bMissing = true;
						break;
					}
				}

				if (!bMissing) {
					rows = null;
					rows = stockCodes;
					cells = null;
					cells = stockPrices;

					// The total comes from the cache as well, so paging still knows the board
					// size.
					totalCount = QuoteStore.instance.taxisCache.getTotal(market);
					refreshCells();
					host.pushUpdateAll(stockRows, 1);
					bLoaded = true;
					dataLoaded = true;
				}

			} else {
				// A page that is not in the cache clears both arrays.
				rows = null;
				cells = null;
			}

		}
		return bLoaded;
	}

	/**
	 * Always subtracts the header height, unlike the layoutMode 1 branch of computeLayout.
	 */
	public final void reloadBase() {
		rowHeight = (ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight) / visibleRows;
	}

	/**
	 * Same paging window as requestSelection. Cell data is carried over by symbol, and symbols not
	 * previously shown get empty cells of their symbol. cells must not be null.
	 */
	public final void updateSelection(Vector vStocks) {
		int stockCount = vStocks.size();
		int rowPage = ViewConfig.pageRows;
		if (pageIndex * ViewConfig.rowsPerPage > stockCount) {
			ActivityRelay.sendCode(87);
			return;
		}
		int idxLow = 0, idxHigh = 0;
		if (pageIndex <= 0 || stockCount < ViewConfig.rowsPerPage) {
			if (pageOffset > 0) {
				idxHigh = ViewConfig.pageRows + pageOffset;
				idxLow = pageOffset;
			} else {
				idxHigh = ViewConfig.pageRows;
			}

			if (stockCount < ViewConfig.rowsPerPage || stockCount < idxHigh) {
				idxHigh = stockCount;
			}
		} else {
			idxLow = pageIndex * ViewConfig.rowsPerPage + pageOffset;
			idxHigh = idxLow + rowPage;
			// cap upper bound
			if (stockCount < idxHigh) {
				idxHigh = stockCount;
			}

			// reset scroll position
			if (idxLow > idxHigh) {
				pageIndex = 0;
				pageOffset = 0;
				idxLow = 0;
				if (stockCount < rowPage) {
					idxHigh = stockCount;
				} else {
					idxHigh = rowPage;
				}
			}
		}

		int symbolCount = idxHigh - idxLow;

		// trim selection
		if (symbolCount > stockCount) {
			if (pageIndex <= 0) {
				idxHigh = idxHigh - (symbolCount - stockCount);
				symbolCount = stockCount;
			}
		}

		if (stockCount > 0) {
			// align rows cells
			FuturesNowData[] newCells = new FuturesNowData[symbolCount];
			int nNum = 0;
			rows = null;
			{
				rows = new PhoneSymbol[symbolCount];
				for (int i = idxLow; i < idxHigh && i <= stockCount; i++) {
					PhoneSymbol stockRowSymbol = (PhoneSymbol) vStocks.elementAt(i);
					rows[i - idxLow] = new PhoneSymbol();
					rows[i - idxLow].copyFrom(stockRowSymbol);
				}
			}

			nNum = rows.length;
			int cellCount = cells.length;
			// Each new row starts with an empty cell for its symbol and takes the data of any old
			// cell with the same head; if several match, the last one wins.
			for (int j = 0; j < nNum; j++) {
				newCells[j] = new FuturesNowData();
				newCells[j].base.copyFrom(rows[j]);
				for (int k = 0; k < cellCount; k++) {
					if (rows[j].sameHead(cells[k].base)) {
						newCells[j].copyFrom(cells[k]);
					}
				}
			}

			cells = null;
			cells = newCells;
			refreshCells();
		}
	}

	/**
	 * Returns the host's result, or false when there are no rows to ask for.
	 */
	public final boolean submitRows() {
		if (rows != null) {
			return host.requestRealPrice(toQuoteRecords(rows), 0);
		} else {
			return false;
		}
	}

	/**
	 * Draws cells into the grid and returns false when there is no grid or no cells, otherwise
	 * true. Grid row i shows cells[i - 1] for at most rowsPerPage rows, and the columns follow
	 * columnKinds. columnKinds must already be set by setViewMode.
	 */
	public final boolean refreshCells() {

		if (!dataLoaded) {
			needsRedraw = false;
		}
		int kindCount = columnKinds.length; // column count (runtime)
		int cellCount = 0;
		if (cells != null) {
			cellCount = cells.length;
		}

		if (grid == null)
			return false;

		// rebuild layout when row/column shapes drift
		if ((cellCount != rowCount - 1 || (rowCount > grid.cells.length) || (grid.cells[0].length < kindCount))) {
			if (grid != null) {
				scrollPosition = grid.getScrollPosition();
			}
			rowCount = cellCount + 1;
			buildGrid(true); // rebuild
		}

		if (cells != null) {
			FuturesNowData row = new FuturesNowData();
			if (cells == null) {
				// cells not yet seeded
				if (rows != null) {
					if (cellCount > rows.length) {
						cellCount = rows.length;
					}
					int startOff = cellCount * pageIndex;
					cells = new FuturesNowData[cellCount];
					for (int a = 0; a < cellCount; a++) {
						cells[a] = new FuturesNowData();
						if ((startOff + a) <= rows.length - 1) {
							cells[a].base.copyFrom(rows[a]);
						}
					}
				}

			}

			// A highlight beyond the last data row moves back to the first one.
			if (highlightRow > cellCount) {
				highlightRow = 1;
			}

			for (int i = 1; i < cellCount + 1 && (i <= ViewConfig.rowsPerPage) && grid.cells.length > i; i++) {
				try {
					// A null cell stops drawing and returns true; needsRedraw is not set in that
					// case.
					row.copyFrom(cells[i - 1]);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof NullPointerException)
						return true;
				}

				byte decimals = row.base.digits;
				int rowType = row.type;

				// A row whose market is not in the time table is skipped, so its cells keep their
				// previous text.
				MarketInfoResponse market = MarketTimeTable.getInstance().findMarket(row.base.head.marketId);
				if (market != null) {
					// reference price: settlement or close, falling back to the other when zero
					float refPrice;
					// isSpecialCode 1 prefers the previous settlement. For example, prevSettlement
					// 0 with prevClose 3500 gives a reference of 3500.
					if (QuoteProcess.isSpecialCode(market.productType) == 1) {
						refPrice = row.prevSettlement;
						if (refPrice == 0F) {
							refPrice = row.prevClose;
						}
					} else {
						refPrice = row.prevClose;
						if (refPrice == 0F) {
							refPrice = row.prevSettlement;
						}
					}
					short volumeUnit = market.minVolumeUnit;

					for (int j = 0; j < kindCount; j++) {
						grid.cells[i][j].view.setFillColor(-16777216); // default black
						// The highlight row is repainted on every pass, so resetting a later row
						// never clears it.
						grid.cells[highlightRow][j].view.setFillColor(-12500671);

						textBuffer.delete(0, (textBuffer.length()));
						// Cases ending in continue set their own text; cases ending in break share
						// the setText after the switch. Unknown kinds leave the cell untouched.
						switch (columnKinds[j]) {
						case 0:
							/* symbol name */
							textBuffer.append(DataUtils.decodeChars(row.base.symbolName));
							grid.cells[i][j].view.setText(textBuffer.toString());
							grid.cells[i][j].view.setTextColor(Colors.defaultTextColor);
							continue;
						case 1: {
							/* latest price */
							textBuffer.append(DataUtils.formatDelta(row.latestPrice, refPrice, decimals));
							grid.cells[i][j].view.setText(textBuffer.toString());
							// Flashes when the text differs from what was last drawn on this grid
							// row; the first draw, where the old value is null, does not flash.
							if (!textBuffer.toString().equals(lastTexts[i]) && lastTexts[i] != null) {
								// flash the change
								grid.cells[i][j].view.setChanged(true);
							}
							// Kept so that columns 29 and 30 further along the same row can see
							// whether the price showed " -".
							lastValueText = textBuffer.toString();
							lastTexts[i] = textBuffer.toString();
							continue; }
						case 2: {
							/* change against the reference price */
							float change = (row.latestPrice - refPrice);
							textBuffer.append(DataUtils.formatDelta(change, 0.0F, decimals));
							// A zero change, or a zero reference or latest price, shows " -". For
							// example, latest 3512 against reference 3500 shows a change of 12.
							if (!(change > 0.0F) && !(change < 0.0F)) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							if (refPrice == 0.0F || row.latestPrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 3:
							/* buy 1 price */
							if (row.buyCount != 0) {
								// Only the first depth level is read, and only when the count says
								// there is one.
								textBuffer.append(DataUtils.formatDelta(row.buyVolPrices[0].price,
										refPrice, decimals));
							} else {
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 4:
							/* sell 1 price */
							if (row.sellCount != 0) {
								textBuffer.append(DataUtils.formatDelta(row.sellVolPrices[0].price,
										refPrice, decimals));
							} else {
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 5:
							/* buy 1 volume */
							if (row.buyCount != 0) {
								if (rowType == 0) {
									// Type 0 volumes are divided by the market unit and other
									// types are shown raw: 2500 with a unit of 100 shows 25.
									textBuffer.append(DataUtils.formatScaled(
											(int) row.buyVolPrices[0].volume / volumeUnit, 0, true, 1));
								} else {
									textBuffer.append(String.valueOf(row.buyVolPrices[0].volume));
								}
							} else {
								textBuffer.append(" -");
								grid.cells[i][j].view.setTextColor(-256);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 6:
							/* sell 1 volume */
							if (row.sellCount != 0) {
								if (rowType == 0) {
									textBuffer.append(DataUtils.formatScaled(
											(int) row.sellVolPrices[0].volume / volumeUnit, 0, true, 1));
								} else {
									textBuffer.append(String.valueOf(row.sellVolPrices[0].volume));
								}
							} else {
								textBuffer.append(" -");
								grid.cells[i][j].view.setTextColor(-256);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 7:
							/* total volume */
							if (rowType == 0) {
								// Here the unit is passed to formatScaled instead of being divided
								// out first, as the buy and sell volume columns do.
								textBuffer.append(DataUtils.formatScaled(row.totalVolume, 0, true, volumeUnit));
							} else {
								textBuffer.append(String.valueOf(row.totalVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 8:
							/* total holding */
							textBuffer.append(String.valueOf(row.totalHolding));
							break;
						case 9:
							/* settlement price */
							textBuffer.append(DataUtils.formatDelta(row.settlePrice, refPrice, decimals));
							break;
						case 10:
							/* session open */
							textBuffer.append(DataUtils.formatDelta(row.openPrice, refPrice, decimals));
							break;
						case 11:
							/* session high */
							textBuffer.append(DataUtils.formatDelta(row.highPrice, refPrice, decimals));
							break;
						case 12:
							/* session low */
							textBuffer.append(DataUtils.formatDelta(row.lowPrice, refPrice, decimals));
							break;
						case 13:
							/* prior settlement */
							textBuffer.append(DataUtils.formatDelta(row.prevSettlement, refPrice, decimals));
							break;
						case 14:
							/* current volume */
							if (rowType == 0) {
								textBuffer.append(DataUtils.formatScaled((int) row.currentVolume / volumeUnit,
										0, true, 1));
							} else {
								textBuffer.append(row.currentVolume);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 15: {
							/* change rate against the reference price */
							float change = (row.latestPrice - refPrice);
							// Percent of the reference: 3535 against 3500 gives 35 / 3500 * 100 =
							// 1.00, shown as "+1.00". Negative values keep the sign that
							// formatFloat gives them.
							textBuffer.append(DataUtils.formatFloat((change / refPrice) * 100.0F, 2));
							if (change > 0.0F) {
								textBuffer.insert(0, '+');
							} else if (change == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							if (row.latestPrice == 0.0F || refPrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 16:
							/* symbol code */
							textBuffer.append(DataUtils.bytesToTrimmedString(row.base.head.code));
							break;
						case 17: {
							/* update time, hour shifted by 8 */
							textBuffer.append("  ");
							DateTime time = new DateTime();
							time.setTime(row.updateTime);
							// For example, hour 20 becomes (20 + 8 + 24) % 24 = 4; adding 24 keeps
							// the result non-negative.
							textBuffer.append(new StringBuffer().append(DateTime.pad((time.hour + 8 + 24) % 24, 2))
									.append(":").append(DateTime.pad(time.minute, 2)).append(":")
									.append(DateTime.pad(time.second, 2)).toString());
							break; }
						case 18: {
							/* (high - low) against the reference price */
							grid.cells[i][j].view.setTextColor(-7);
							// For example, high 3550, low 3480 and reference 3500 give 70 / 3500 *
							// 100 = 2.00.
							float range = row.highPrice - row.lowPrice;
							textBuffer.append(DataUtils.formatFloat((range / refPrice) * 100.0F, 2));
							if (row.highPrice == 0.0F || refPrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 19:
							/* turnover */
							grid.cells[i][j].view.setTextColor(-16588044);
							textBuffer.append(' ');
							// Only type 0 rows show turnover; other types show " -".
							if (rowType == 0) {
								textBuffer.append(DataUtils.formatScaled(row.turnover, decimals, false, volumeUnit));
							} else {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 20:
							/* holding change */
							grid.cells[i][j].view.setTextColor(-256);
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								// For example, total holding 1200 against previous 1000 shows 200.
								textBuffer.append(String.valueOf(row.totalHolding - row.prevHolding));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 21:
							/* (total volume + holding change) / 2 */
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								// Integer halves: total volume 500 with a holding change of 100
								// gives 300 here and 200 in the next column.
								textBuffer.append(String.valueOf((row.totalVolume
										+ (row.totalHolding - row.prevHolding)) / 2L));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 22:
							/* (total volume - holding change) / 2 */
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf((row.totalVolume
										- (row.totalHolding - row.prevHolding)) / 2L));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 23: {
							/* (current volume + holding increase) / 2 */
							long temp = (row.currentVolume
									+ row.holdingIncrease) / 2L;
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf(temp));
							}

							// A zero result is shown as " -" rather than " 0".
							if (textBuffer.toString().equals(" 0")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 24: {
							/* (current volume - holding increase) / 2 */
							long temp = (row.currentVolume
									- row.holdingIncrease) / 2L;
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf(temp));
							}

							if (textBuffer.toString().equals(" 0")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 25:
							/* holding increase */
							if (rowType == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf(row.holdingIncrease));
							}
							if (textBuffer.toString().equals(" 0")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 26:
							/* volume ratio */
							if (row.volumeRatio > 1.0F) {
								textBuffer.append("+");
							} else if (row.volumeRatio == 1.0F) {
								textBuffer.append(" ");
							} else {
								textBuffer.append("-");
							}
							textBuffer.append(DataUtils.formatFloat(row.volumeRatio, 2));
							if (textBuffer.toString().equals("-0.00")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 27:
							/* inner volume */
							grid.cells[i][j].view.setTextColor(-16711936);
							textBuffer.append(' ');
							if (rowType == 0) {
								textBuffer.append(DataUtils.formatScaled(row.innerVolume, 0, true, volumeUnit));
							} else {
								textBuffer.append((long) (row.innerVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 28:
							/* outer volume */
							grid.cells[i][j].view.setTextColor(-65536);
							textBuffer.append(' ');
							if (rowType == 0) {
								textBuffer.append(DataUtils.formatScaled(row.outerVolume, 0, true, volumeUnit));
							} else {
								textBuffer.append((long) (row.outerVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 29: {
							// (buy - sell) / (buy + sell) over all depth levels
							long buySum = 0, sellSum = 0;

							// Depth volumes over all levels are summed and then divided by the
							// market unit. For example, buy 300 and sell 100 give (300 - 100) /
							// 400 * 100 = 50.00, shown as "+50.00".
							if (row.buyCount != 0) {
								for (int k = 0; k < row.buyCount; k++) {
									buySum = buySum + row.buyVolPrices[k].volume;
								}
								buySum = (buySum / volumeUnit);
							}

							if (row.sellCount != 0) {
								for (int k = 0; k < row.sellCount; k++) {
									sellSum = sellSum + row.sellVolPrices[k].volume;
								}
								sellSum = (sellSum / volumeUnit);
							}

							if (lastValueText.equals(" -") && buySum == 0 && sellSum == 0) {
								// placeholder when flat / unknown
								textBuffer.append(" -");

							} else {

								double buyMinusSell = buySum - sellSum;
								double buyPlusSell = buySum + sellSum;
								if (buyPlusSell != 0) {
									textBuffer.append(DataUtils
											.formatFloat(((float) ((buyMinusSell / buyPlusSell)) * 100f), 2));
								} else {
									textBuffer.append(" -");
								}
							}

							// When both sums are zero and the price text was not " -", the text
							// ends as " 0.00", because a zero difference replaces whatever was
							// appended.
							if (lastValueText.equals(" -") && buySum == 0 && sellSum == 0) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							} else {

								int buySub = (int) (buySum - sellSum);
								if (buySub > 0) {
									textBuffer.insert(0, '+');
								} else if (buySub == 0) {
									textBuffer.delete(0, (textBuffer.length()));
									textBuffer.insert(0, " 0.00");
								}
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 30: {
							// buy - sell over all depth levels
							long buySum = 0, sellSum = 0;
							// Same sums as column 29, but shown as a difference: buy 300 and sell
							// 100 show "+200", and equal sums show " 0".
							if (row.buyCount != 0) {
								for (int k = 0; k < row.buyCount; k++) {
									buySum = buySum + row.buyVolPrices[k].volume;
								}
								buySum = (buySum / volumeUnit);
							}

							if (row.sellCount != 0) {
								long sellTotal = 0;
								for (int k = 0; k < row.sellCount; k++) {
									sellTotal = sellTotal + row.sellVolPrices[k].volume;
								}
								sellSum = (sellTotal / volumeUnit);
							}

							if (lastValueText.equals(" -") && buySum == 0 && sellSum == 0) {
								// placeholder when flat / unknown
								textBuffer.append(" -");
							} else {

								int buySub = (int) (buySum - sellSum);
								textBuffer.append(Integer.toString(buySub));
							}

							if (lastValueText.equals(" -") && buySum == 0 && sellSum == 0) {
								textBuffer.delete(0, (textBuffer.length()));
								// placeholder when flat / unknown
								textBuffer.insert(0, " -");
							} else {
								int buySub = (int) (buySum - sellSum);
								if (buySub > 0) {
									textBuffer.insert(0, '+');
								} else if (buySub == 0) {
									textBuffer.delete(0, (textBuffer.length()));
									textBuffer.insert(0, " 0");
								}
							}
							break; }
						case 31:
							/* prior close */
							textBuffer.append(DataUtils.formatDelta(row.prevClose, refPrice, decimals));
							break;
						default:
							continue;
						}
						/* update the cell text */
						grid.cells[i][j].view.setText(textBuffer.toString());
					}
				}

			}
			// needsRedraw is set and code 6 is sent whenever there were cells, even if no row was
			// drawn.
			needsRedraw = true;
			ActivityRelay.sendCode(6);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Saves the scroll position before the grid is released, so the next buildGrid can restore it.
	 * cells is kept while rows and grid are dropped, and System.gc only requests a collection.
	 */
	public final void releaseGrid() {

		needsRedraw = false;
		rows = null;
		if (grid != null) {
			scrollPosition = grid.getScrollPosition();
		}
		if (grid != null) {
			grid.release();
		}
		grid = null;
		highlightRow = 1;
		System.gc();

	}

	/**
	 * Row 0 keeps its header; every data row gets empty text and the default fill.
	 */
	public final void clearCells() {
		if (grid == null) {
			return;
		} else {
			int gridColumns = grid.getColumnCount();
			int gridRows = grid.getRowCount();
			for (int i = 1; i < gridRows; i++) {
				for (int j = 0; j < gridColumns; j++) {
					grid.cells[i][j].view.setText("");
					// reset foreground color to default black
					grid.cells[i][j].view.setFillColor(-16777216);
				}
			}
		}
	}

	/**
	 * The copies let requestTaxisCache store a page under the sort it was fetched with, even if
	 * the fields change afterwards.
	 */
	public final void saveState() {
		savedSortType = sortType;
		savedSortOrder = sortOrder;
		savedHistorical = historical;
	}

	/**
	 * Stores the page shown into QuoteStore for pages 0 to 4 with a full page and no offset. Each
	 * row's cell is saved with updateSymbol, so cells must be at least as long as rows. Report
	 * pages go to storeReport with the saved sort and set busy; other pages go to storePage.
	 */
	public final void requestTaxisCache() {
		int page = pageIndex + 1;
		if (page <= 5 && rows != null && ViewConfig.rowsPerPage >= ViewConfig.pageRows
				&& pageOffset <= 0) {

			int nNum = rows.length;
			Symbol[] heads = new Symbol[nNum];

			for (int a = 0; a < nNum; a++) {
				QuoteStore.instance.updateSymbol(rows[a], cells[a]);
				heads[a] = new Symbol();
				heads[a].copyFrom(rows[a].head);
			}

			if (savedHistorical) {
				busy = true;
				QuoteStore.instance.storeReport(host.currentMarketId, heads, pageIndex,
						totalCount, savedSortType, savedSortOrder);
			} else {
				QuoteStore.instance.taxisCache.storePage(host.currentMarketId, heads, pageIndex,
						totalCount, ViewConfig.rowsPerPage);
			}
		} else {
			return;
		}
	}

	public final void refreshCachedRows() {
		// For each book in QuoteStore whose market is inside today's trading session, it notifies
		// the book's listeners. A book for the market of the first row also has every cell zeroed,
		// the grid redrawn, and real prices requested again.
		int num = QuoteStore.instance.books.size();
		if (num > 0) {
			short shownMarketId;
			if (rows != null) {
				// With no rows the shown market is 0, so only a book with market id 0 would match.
				shownMarketId = rows[0].head.marketId;
			} else {
				shownMarketId = 0;
			}

			for (int i = 0; i < num; i++) {
				QuoteBook book = (QuoteBook) QuoteStore.instance.books.elementAt(i);
				short bookMarketId = book.getMarketId();
				boolean tradingTime = false;

				MarketInfoResponse market = MarketTimeTable.getInstance().findMarket(bookMarketId);
				// check trading window
				DateTime time = new DateTime();
				time.setNow();
				long nowTime = TrendTime.toSeconds(time);
				time.second = 0;
				time.minute = 0;
				time.hour = 0;
				// start of the day
				long dayStart = TrendTime.toSeconds(time);
				// compute open/close windows
				long sessionStart = TrendTime.tradingRange(dayStart, market).start;
				long sessionEnd = TrendTime.tradingRange(dayStart, market).end;

				// The session is half-open: a time equal to the end counts as closed.
				if ((nowTime >= sessionStart) && (nowTime < sessionEnd)) {
					tradingTime = true;
				}

				// only refresh when within trading session
				if (tradingTime) {

					int lsize = book.listeners.size();
					for (int j = 0; j < lsize; j++) {
						TaxisListener listener = (TaxisListener) book.listeners.elementAt(j);
						listener.onUpdate();
					}

					if (shownMarketId == book.getMarketId()) {
						FuturesNowData cell;
						if (cells != null) {
							int nCount = cells.length;
							for (int a = 0; a < nCount; a++) {
								cell = cells[a];
								cell.type = 0;
								cell.latestPrice = 0;
								cell.openPrice = 0;
								cell.highPrice = 0;
								cell.lowPrice = 0;
								cell.turnover = 0;
								cell.settlePrice = 0;
								cell.prevHolding = 0;
								cell.currentVolume = 0;
								cell.totalVolume = 0;
								cell.holdingIncrease = 0;
								cell.totalHolding = 0;
								cell.volumeRatio = 0;
								cell.innerVolume = 0;
								cell.outerVolume = 0;
								cell.buyCount = 0;
								cell.sellCount = 0;
								cell.buyVolPrices = null;
								cell.sellVolPrices = null;
							}
						}
						refreshCells();
						if (rows != null) {
							host.requestRealPrice(toQuoteRecords(rows), 0);
							// Later books are still checked; when there are no rows, the method
							// stops here.
							continue;
						}
						return;
					}
				}
			}
		}
	}
}

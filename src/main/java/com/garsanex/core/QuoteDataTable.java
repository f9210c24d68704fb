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

	public QuoteProcess host;

	public int[] columnWidths;

	public int dataDate;

	public GridTable grid;

	public int sortColumn;

	/**
	 * rows and cells are parallel arrays: cells[i] holds the quote for rows[i].
	 */
	public PhoneSymbol[] rows = null;

	public FuturesNowData[] cells = null;

	private PhoneQuotePush packetBuffer = new PhoneQuotePush();

	public boolean historical = false;

	public boolean highlightSelected = false;

	public int protocolMode = 0;

	public boolean dataLoaded = false;

	public int pageIndex = 0;

	public int pageOffset = 0;

	private int pendingCount = 0;

	public int rowCount = 0;

	public byte[] columnKinds = null;

	private String[] lastTexts = new String[ViewConfig.pageRows + 1]; // store last displayed values per row

	public int highlightRow = 1;

	public int visibleRows = 0;

	public int rowHeight = 25;

	private int headerWidth = 0;

	private int columnWidth = 0;

	private int firstColumnWidth = 0;

	private StringBuffer textBuffer = new StringBuffer(); // reusable buffer for text composition

	private String lastValueText = null; // last value text, used for blank detection

	public boolean needsRedraw = false;

	public byte sortOrder = 1;

	public boolean selectedFlag = true;

	public int selectedId = -2;

	private int scrollPosition = 0;

	private int savedSortKey = -1;

	private int savedSortOrder = -1;

	private boolean savedHistorical = false;

	public boolean busy = false;

	private boolean spareFlag = false;

	public boolean pendingRequest = false;

	private byte[] spareBytes = null;

	private boolean spareFlag2 = false;

	public short messageCode = (short) 0;

	public int viewMode = -1;

	/** The board list is a ranking (type 53 report) rather than a plain list (type 52). */
	public boolean blockMode = false;

	/** What the rows are: 0 own selection, 1 board list, 2 market ranking. */
	public int pageType = 0;

	/** The rows came from a market ranking typed in the code box. */
	public boolean fromKLine = false;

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
		highlightSelected = changed;
		if (grid != null && columnKinds != null) {
			buildGrid(true);
		}
	}

	public final void resetPages() {
		pageIndex = 0;
		pageOffset = 0;
		pageMoved = false;
		highlightRow = 1;
	}

	/** Drops the rows, the cells and the texts shown, keeping the grid shape. */
	public final void clearData() {
		rows = null;
		cells = null;
		dataLoaded = false;
		clearCells();
	}

	/** Starts a new board: no rows, first page, no sort mark. */
	public final void reset() {
		clearData();
		resetPages();
		highlightSelected = false;
		selectedId = -2;
	}

	/** Forgets the cached pages of the board shown, so the next request goes to the server. */
	public final void clearCache() {
		busy = false;
		QuoteStore.instance.clearMarket((short) host.currentMarketId);
	}

	/**
	 * Asks the server again for the page shown. Returns true when nothing was sent, so the
	 * caller ends the busy state itself.
	 */
	public final boolean needsReload() {
		boolean sent;
		if (blockMode) {
			sent = host.requestSymbolReport(host.currentMarket, host.currentBlockId, (byte) sortColumn, sortOrder,
					pageIndex * ViewConfig.pageRows, ViewConfig.requestRows);
		} else {
			host.forceRefresh = true;
			sent = host.requestBoardPage();
			host.forceRefresh = false;
		}
		return !sent;
	}

	/**
	 * computeLayout must run before setViewMode, because the column widths come from it.
	 */
	public QuoteDataTable(QuoteProcess hostRef) {
		this.host = hostRef;
		computeLayout();
	}

	/**
	 * Returns null for null input. Each entry is the row's own head object, so later changes to it
	 * are visible through rows.
	 */
	public static Symbol[] toQuoteRecords(PhoneSymbol[] objStock) {
		if (objStock == null) {
			return null;
		}
		int sz = objStock.length;
		Symbol[] objStockPrice = new Symbol[sz];
		for (int i = 0; i < sz; i++) {
			objStockPrice[i] = new Symbol();
			objStockPrice[i] = objStock[i].head;
		}
		return objStockPrice;
	}

	/**
	 * Returns -1 for column kinds with no mapping. buildGrid emphasises only the header cells of
	 * mapped kinds.
	 */
	public static int toColumnType(int colType) {
		switch (colType) {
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
	 * Reads a snapshot reply and replaces rows and cells with one entry per kept packet, in stream
	 * order. Returns false, and leaves rows and cells as they were, when the body holds no
	 * packets.
	 */
	private boolean readDataBlock(DataInputStream in, ClientHead head) {
		boolean hasRows = false;
		ResponseSymbolList garpStraightPriceG = new ResponseSymbolList();
		PhoneSymReportResponse garpStraightPrice = new PhoneSymReportResponse();
		int declaredRows;

		// The report header here is 1 + 1 + 4 + 2 + 1 + 1 = 10 bytes, which is why this branch
		// subtracts 10 and the other subtracts 9. A header cut short in either leaves the rows and
		// cells as they were.
		if (historical || (protocolMode != 0 && protocolMode != 1)) {
			// historical or alternate mode: read report header from stream
			try {
				garpStraightPrice.reportType = in.readByte();
				garpStraightPrice.reverseOrder = in.readByte();
				garpStraightPrice.startPos = in.readInt();
				garpStraightPrice.totalCount = in.readShort();
				garpStraightPrice.needInfo = in.readByte();
				garpStraightPrice.addPush = in.readByte();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			dataDate = garpStraightPrice.totalCount;
			declaredRows = head.unpackedLength - 15 - 10;
		} else {
			if (!garpStraightPriceG.read(in)) {
				return false;
			}
			dataDate = garpStraightPriceG.count;
			declaredRows = head.unpackedLength - 15 - 9;
		}

		if (declaredRows > 0) {
			Vector pkgsWithCeWei = new Vector();
			boolean stop = false;
			int remain = declaredRows;
			// packetsLeft starts at the byte budget, so it only caps the loop count. The loop
			// normally ends when the summed dataLength values use up the budget.
			int packetsLeft = declaredRows;
			RowPacket symbolPkg = null;
			while (!stop) {
				symbolPkg = new RowPacket();
				symbolPkg.head.read(in);
				if (symbolPkg.head.dataLength > 0) {
					if (symbolPkg.head.type == 0) {
						symbolPkg.fixedBlock.read(in);
					} else {
						symbolPkg.varBlock.read(in);
					}
				}
				remain -= symbolPkg.head.dataLength;
				// keep packets with a non-negative length
				if (symbolPkg.head.dataLength >= 0) {
					pkgsWithCeWei.addElement(symbolPkg);
				}
				if (remain <= 0 || --packetsLeft <= 0) {
					stop = true;
				}
			}

			// This local shadows the field rowCount. The grid row count is adjusted later, by
			// refreshCells.
			int rowCount = pkgsWithCeWei.size();
			rows = new PhoneSymbol[rowCount];
			RowPacket[] stockPrices = new RowPacket[rowCount];
			cells = new FuturesNowData[rowCount];
			for (int i = 0; i < rowCount; i++) {
				stockPrices[i] = new RowPacket();
				stockPrices[i] = (RowPacket) pkgsWithCeWei.elementAt(i);
				rows[i] = new PhoneSymbol();
				rows[i].copyFrom(stockPrices[i].head.symbol);
				cells[i] = new FuturesNowData();
				cells[i].latestPrice = stockPrices[i].head.latestPrice;
				cells[i].openPrice = stockPrices[i].head.openPrice;
				cells[i].highPrice = stockPrices[i].head.highPrice;
				cells[i].lowPrice = stockPrices[i].head.lowPrice;
				cells[i].type = stockPrices[i].head.type;
				cells[i].updateTime = stockPrices[i].head.updateTime;
				cells[i].base.copyFrom(stockPrices[i].head.symbol);
				// Type 0 rows take the fixed block, which has turnover but no holding fields.
				// Other rows take the variable block. refreshCells relies on the same type split.
				if (cells[i].type == 0) {
					cells[i].prevClose = stockPrices[i].fixedBlock.prevClose;
					cells[i].settlePrice = stockPrices[i].fixedBlock.settlePrice;
					cells[i].currentVolume = stockPrices[i].fixedBlock.currentVolume;
					cells[i].totalVolume = stockPrices[i].fixedBlock.totalVolume;
					cells[i].turnover = stockPrices[i].fixedBlock.turnover;
					cells[i].volumeRatio = stockPrices[i].fixedBlock.volumeRatio;
					cells[i].innerVolume = stockPrices[i].fixedBlock.innerVolume;
					cells[i].outerVolume = stockPrices[i].fixedBlock.outerVolume;
					cells[i].buyCount = stockPrices[i].fixedBlock.buyCount;
					cells[i].sellCount = stockPrices[i].fixedBlock.sellCount;
					cells[i].buyVolPrices = stockPrices[i].fixedBlock.buyVolPrices;
					cells[i].sellVolPrices = stockPrices[i].fixedBlock.sellVolPrices;
				} else {
					cells[i].prevClose = stockPrices[i].varBlock.prevClose;
					cells[i].prevSettlement = stockPrices[i].varBlock.prevSettlement;
					cells[i].settlePrice = stockPrices[i].varBlock.settlePrice;
					cells[i].prevHolding = stockPrices[i].varBlock.prevHolding;
					cells[i].holdingIncrease = stockPrices[i].varBlock.holdingIncrease;
					cells[i].totalHolding = stockPrices[i].varBlock.totalHolding;
					cells[i].totalVolume = stockPrices[i].varBlock.totalVolume;
					cells[i].currentVolume = stockPrices[i].varBlock.currentVolume;
					cells[i].volumeRatio = stockPrices[i].varBlock.volumeRatio;
					cells[i].innerVolume = stockPrices[i].varBlock.innerVolume;
					cells[i].outerVolume = stockPrices[i].varBlock.outerVolume;
					cells[i].buyCount = stockPrices[i].varBlock.buyCount;
					cells[i].sellCount = stockPrices[i].varBlock.sellCount;
					cells[i].buyVolPrices = stockPrices[i].varBlock.buyVolPrices;
					cells[i].sellVolPrices = stockPrices[i].varBlock.sellVolPrices;
				}
			}
			ActivityRelay.sendCode(6);
			pkgsWithCeWei.removeAllElements();
			hasRows = true;
		} else {
			ActivityRelay.setText("当前没有数据！");
		}

		return hasRows;
	}

	private boolean reorderRows(PhoneSymbol[] objStock) {
		int len = host.stockCodes.size(); // backup list length
		if (len <= 0)
			return false;
		if (objStock != null) {
			// find each row in the backup list by symbol and code
			int ojLength = objStock.length;
			for (int a = 0; a < ojLength; a++) {
				for (int b = 0; b < len; b++) {
					PhoneSymbol backup_pss = (PhoneSymbol) host.stockCodes.elementAt(b);
					if (objStock[a].head.isSameSymbol(backup_pss.head)
							&& !DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(objStock[a].symbolCode))
									.equals(DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(backup_pss.symbolCode)))) {
						host.stockCodes.removeElementAt(b);
						host.stockCodes.insertElementAt(objStock[a], b);
						break;
					}
				}

			}

			return true;
		}
		return false;
	}

	/**
	 * cells[i] takes its base from rows[i], so rows must already hold at least as many entries as
	 * there are packets, in the same order. Any overflow ends in handlePacket's catch.
	 */
	private boolean readCells(DataInputStream in, ClientHead head) {
		// read a page of price cells for the current rows
		PriceReqHead priceReqpage_No = new PriceReqHead();
		priceReqpage_No.read(in);
		// The request head accounts for the 2 extra bytes.
		int GDLength = head.unpackedLength - 15 - 2; // strip header and request head
		CellPacket cepktp = null;
		Vector pkgsWithCe = new Vector();
		boolean stop = false;
		int remain = GDLength;
		int packetsLeft = GDLength;
		while (!stop && remain > 0) {
			cepktp = new CellPacket();
			cepktp.head.read(in, priceReqpage_No.fetchDetail, rows);
			if (cepktp.head.dataLength > 0) {
				if (cepktp.head.type == 0) {
					cepktp.stock.read(in);
				} else {
					cepktp.futures.read(in);
				}
			}
			remain -= cepktp.head.dataLength;
			// keep packets with a non-negative length
			if (cepktp.head.dataLength >= 0) {
				pkgsWithCe.addElement(cepktp);
			}
			if (remain <= 0 || --packetsLeft <= 0) {
				stop = true;
			}
		}
		int delta_pos_ct = pkgsWithCe.size();
		CellPacket[] stockPrices = new CellPacket[delta_pos_ct];
		cells = null;
		cells = new FuturesNowData[delta_pos_ct];
		for (int i = 0; i < delta_pos_ct; i++) {
			stockPrices[i] = new CellPacket();
			stockPrices[i] = (CellPacket) pkgsWithCe.elementAt(i);
			cells[i] = new FuturesNowData();
			cells[i].applyMessage(stockPrices[i]);
			cells[i].base.copyFrom(rows[i]);
		}
		pkgsWithCe.removeAllElements();
		return true;
	}

	public final void computeLayout() {
		// The extra row is the header row.
		visibleRows = ViewConfig.rowsPerPage + 1;
		if (ViewConfig.layoutMode == 1) {
			// For example, viewHeight 800, footer 50 and 11 rows per page give 12 visible rows of
			// (800 - 50) / 12 = 62 pixels. Layout mode 1 does not reserve header height.
			rowHeight = (ViewConfig.viewHeight - ViewConfig.footerHeight) / visibleRows;
		} else {
			rowHeight = (ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight) / visibleRows;
		}

		int appLetterWidth = TextStyle.measureWidth("上海期货日"); // size basis text width
		// The number of columns is whatever fits the width of the sample text, and never fewer
		// than 4.
		ViewConfig.columnCount = ViewConfig.viewWidth / appLetterWidth;
		if (ViewConfig.columnCount < 4)
			ViewConfig.columnCount = 4;

		// even out per-column widths
		columnWidth = (ViewConfig.viewWidth - headerWidth) / ViewConfig.columnCount;
		// The leading column absorbs the division remainder. For example, width 480 with 7 columns
		// gives 68 per column and 480 - 476 + 68 = 72 for the first. headerWidth is never assigned
		// in this class, so it stays 0.
		firstColumnWidth = ViewConfig.viewWidth - headerWidth - (ViewConfig.columnCount * columnWidth) + columnWidth;

		rowCount = visibleRows;
	}

	/**
	 * Configured layout columns take precedence over the catalogue defaults. columnKinds must be
	 * non-empty, because index 0 is always written.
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
			columnKinds = (TradeSettings.apiClient.defaultLayout.columns != null)
					? TradeSettings.apiClient.defaultLayout.columns
					: ColumnCatalog.defaultColumns();
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			columnKinds = (TradeSettings.apiClient.tradeLayout.columns != null)
					? TradeSettings.apiClient.tradeLayout.columns
					: ColumnCatalog.tradeColumns();
			break;
		case 2:
			columnKinds = (TradeSettings.apiClient.quoteLayout.columns != null)
					? TradeSettings.apiClient.quoteLayout.columns
					: ColumnCatalog.quoteColumns();
			break;
		case 3:
		case 10:
			columnKinds = (TradeSettings.apiClient.detailLayout.columns != null)
					? TradeSettings.apiClient.detailLayout.columns
					: ColumnCatalog.detailColumns();
			break;
		case 8888:
			columnKinds = (TradeSettings.apiClient.specialLayout.columns != null)
					? TradeSettings.apiClient.specialLayout.columns
					: ColumnCatalog.specialColumns();
			break;
		default:
			columnKinds = (TradeSettings.apiClient.defaultLayout.columns != null)
					? TradeSettings.apiClient.defaultLayout.columns
					: ColumnCatalog.defaultColumns();
			break;
		}

		// evenly split column widths
		columnWidths = new int[columnKinds.length];
		int colLengthB = columnKinds.length;
		for (int j = 1; j < colLengthB; j++) {
			columnWidths[j] = columnWidth; // non-leading columns get equal widths
		}
		columnWidths[0] = firstColumnWidth; // leading (name) column gets extra pixels

		// Passing false means an existing grid is kept. A new view mode therefore takes effect
		// only after releaseGrid, or when refreshCells detects a shape change.
		buildGrid(false);
	}

	public final void buildGrid(boolean columnsOnly) {
		// With false, only a missing grid is built. With true, the grid is always rebuilt.
		if (grid != null && (!columnsOnly)) {
			return;
		}
		int[] cw = columnWidths;
		int columnCountX = columnKinds.length;
		if (columnCountX < ViewConfig.columnCount) { // fewer columns than fit on screen
			// With fewer kinds than fit on screen, all columns get the same width. For example,
			// 480 / 4 = 120 each.
			int evenWidth = (ViewConfig.viewWidth - headerWidth) / columnCountX; // split the width evenly
			cw = new int[columnCountX];
			for (int i = 0; i < columnCountX; i++) {
				cw[i] = evenWidth;
			}
		} else {
			// Wider layouts show columnCount columns at a time and scroll horizontally over the
			// rest.
			columnCountX = ViewConfig.columnCount; // visible columns are capped
			cw = columnWidths;
		}

		grid = new GridTable(rowCount, columnKinds.length, cw, rowHeight, cw[0], rowHeight,
				ViewConfig.viewWidth - headerWidth, ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight,
				ViewConfig.viewWidth, ViewConfig.viewHeight, headerWidth, ViewConfig.gridSpacing, columnCountX);

		int ndxColumn = columnKinds.length;
		for (int j = 0; j < ndxColumn; j++) {
			grid.cells[0][j].view.setTextColor(0xFF00FFFF); // header cyan
			grid.cells[0][j].view.setText(ColumnCatalog.columnNames[columnKinds[j]]);
			if (j == 1) { // second column header adds arrow
				grid.cells[0][j].view.setText("<" + ColumnCatalog.columnNames[columnKinds[j]]);
			}
			// With exactly two columns, this overwrites the "<" text set just above, so only the
			// ">" marker shows.
			if (j == ndxColumn - 1) { // last column header adds arrow
				grid.cells[0][j].view.setText(ColumnCatalog.columnNames[columnKinds[j]] + ">");
			}

			if (toColumnType(columnKinds[j]) != -1 && viewMode != 8888) {
				grid.cells[0][j].view.setEmphasis();
			}

			if (highlightSelected && (viewMode != 8888)) {
				int thsortDetailedller = selectedId;
				int ndxDetail = columnKinds.length;
				for (int s = 0; s < ndxDetail; s++) {
					if (thsortDetailedller == columnKinds[s])
						{
						grid.cells[0][s].view.setSelected(true);
						grid.cells[0][s].view.setBold(selectedFlag);
					}
				}

			}
		}
		grid.cells[0][0].view.setTextColor(Colors.defaultTextColor);
		// A saved scroll position past the last valid start falls back to 0.
		if (scrollPosition > grid.getColumnCount() - ViewConfig.columnCount) {
			grid.scrollTo(0);
		} else {
			grid.scrollTo(scrollPosition); // restore saved scroll position
		}
	}

	public final boolean handlePacket(DataInputStream in, ClientHead head) {
		boolean processed = false;
		try {
			if (head.body.requestType == 52 || head.body.requestType == 53) {
				/* snapshot reply */
				if (host.lastRequestType != head.body.requestType) {
					// A reply that does not match the last request type is consumed but ignored,
					// so stale replies never replace the table.
					processed = true;
					return processed;
				}
				if ((host.currentMode & 0xFF00) == 0x7000) {
					ActivityRelay.sendCode(87);
					processed = true;
					return processed;
				}
				if (readDataBlock(in, head)) {
					// When the current market is 1, a reply whose first row belongs to another
					// market is not drawn. rows and cells have already been replaced by then.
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
				// Runs even when the reply carried no rows.
				host.pushCacheUpdate();
				ActivityRelay.sendCode(87);
				processed = true;
				return processed;
			} else {
				if (head.body.requestType == 250) {
					/* incremental delta push */
					if (dataLoaded) {
						// Deltas arriving before the first snapshot return false, and nothing is
						// read from the stream.
						if (cells != null && rows != null) {
							int bodyLength = head.unpackedLength - 15;
							if (bodyLength != 0) {
								PhoneQuotePush ce = null;
								Vector v_pkgs_list = new Vector(15);
								boolean stop = false;
								int remain = bodyLength;
								int packetsLeft = bodyLength;
								while (!stop && remain > 0) {
									ce = new PhoneQuotePush();
									ce.read(in);
									v_pkgs_list.addElement(ce);
									// The loop ends when the summed structSize values reach the
									// body length. packetsLeft only caps the iteration count.
									remain -= ce.structSize;
									if (remain <= 0 || --packetsLeft <= 0)
										stop = true;
								}
								int tmp_pos_ct = v_pkgs_list.size();
								int v_position_ct = cells.length;
								for (int j = 0; j < tmp_pos_ct; j++) {
									packetBuffer.copyFrom((PhoneQuotePush) v_pkgs_list.elementAt(j));
									for (int i = 0; i < v_position_ct; i++) {
										if (i < rows.length) {
											// Every row with the same symbol receives the delta.
											// Deltas for symbols not on screen are dropped.
											if (rows[i].head.isSameSymbol(packetBuffer.head)) {
												cells[i].applyDelta(packetBuffer); /* merge the delta into the row */
											}
										}
									}
								}
								v_pkgs_list.removeAllElements();
							}
						}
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
						// Only sub codes whose high byte matches 0x70 or 0x88 are parsed. Others
						// fall through, return true, and leave the body unread.
						int cp = head.body.packetId & 0xFF00;
						switch (cp) {
						case 0x7000:
						case 0x8800:
							readCells(in, head);
							Symbol[] v_pos1_arr = toQuoteRecords(rows);
							refreshCells();
							dataLoaded = true;
							// Symbols are handed to the host only after the handshake flag is set.
							// The redraw and code 87 happen either way.
							if (TradeSettings.secureEnabled) {
								host.pushUpdateAll(v_pos1_arr, 9);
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
			// The stream is always closed here, so callers must not read from it after this method
			// returns.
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
	 * Builds rows for the current page and tries the quote cache first. Returns false when the
	 * page is past the end of the list, or when every row was served from the cache. An empty list
	 * returns true without sending anything.
	 */
	public final boolean requestSelection(Vector vStocks) {
		System.out.println("----JQuoteDataTaxis.requestSelInfo()----");
		boolean requested = false;
		int ct = vStocks.size();
		int rowPage = ViewConfig.pageRows;
		// For example, rowsPerPage 10 and 35 symbols: page 3 covers indexes 30..34, and page 4
		// returns at once.
		if (pageIndex * ViewConfig.rowsPerPage > ct) {
			ActivityRelay.sendCode(87);
			return requested;
		}

		int idxLow = 0, idxBigkey = 0;
		if (pageIndex <= 0 || ct < ViewConfig.rowsPerPage) {
			if (pageOffset > 0) {
				idxBigkey = ViewConfig.pageRows + pageOffset;
				idxLow = pageOffset;
			} else {
				idxBigkey = ViewConfig.pageRows;
			}

			if (ct < ViewConfig.rowsPerPage || ct < idxBigkey) {
				idxBigkey = ct;
			}
		} else {
			// For example, page 2 with offset 0 covers indexes 20..29, and the upper bound is
			// capped at the list size.
			idxLow = pageIndex * ViewConfig.rowsPerPage + pageOffset;
			idxBigkey = idxLow + rowPage;
			// cap upper bound
			if (ct < idxBigkey) {
				idxBigkey = ct;
			}

			// reset scroll position
			if (idxLow > idxBigkey) {
				// A window that starts past its end returns to the first page.
				pageIndex = 0;
				pageOffset = 0;
				idxLow = 0;
				if (ct < rowPage) {
					idxBigkey = ct;
				} else {
					idxBigkey = rowPage;
				}
			}
		}

		int symbolCount = idxBigkey - idxLow;

		// trim selection
		if (symbolCount > ct) {
			if (pageIndex <= 0) {
				idxBigkey = idxBigkey - (symbolCount - ct);
				symbolCount = ct;
			}

		}

		if (ct > 0) {
			rows = null;
			{
				rows = new PhoneSymbol[symbolCount];
				for (int i = idxLow; i < idxBigkey && i <= ct; i++) {
					PhoneSymbol stockRowSymbol = (PhoneSymbol) vStocks.elementAt(i);
					rows[i - idxLow] = new PhoneSymbol();
					rows[i - idxLow].copyFrom(stockRowSymbol);
				}
				// skipRebuild keeps the existing cells for this single call, and is cleared
				// straight after.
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

			if (!host.useCache) {
				System.out.println("----JQuteoDataTaxis.pressSelCacheData()----");
				boolean fetched = false;
				if (rows != null) {
					Symbol[] objStockPrice = toQuoteRecords(rows);
					int nLength = objStockPrice.length;
					FuturesNowData[] stockPrices = new FuturesNowData[nLength];
					boolean bNullandData = false;

					for (int pN = 0; pN < nLength; pN++) {
						stockPrices[pN] = QuoteStore.instance.toNowData(objStockPrice[pN]);
						if (stockPrices[pN] == null) {
							bNullandData = true;
						}
					}

					// All-or-nothing: only a full set of cache hits replaces cells and skips the
					// network request. Partial hits are copied into the matching cells, and the
					// request still goes out.
					if (!bNullandData) {
						cells = null;
						cells = stockPrices;
						refreshCells();
						host.pushUpdateAll(objStockPrice, 1);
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
			host.requestRealPrice(toQuoteRecords(rows), 0);
		}

		requested = true;
		return requested;

	}

	/**
	 * Loads the cached taxis snapshot keyed by {marketType, taxisType}.
	 *
	 * <p>Returns {@code true} when every row was found in the cache.
	 */
	public final boolean requestTaxisData(short marketType, int taxisType) {
		System.out.println("----JQuteoDataTaxis.pressTaxisCacheData(short,int)----");
		boolean bLos = false;
		// The cache is used only for the first five pages, full-page layouts, no row offset, and
		// while no history request is busy.
		if (taxisType + 1 <= 5 && ViewConfig.rowsPerPage >= ViewConfig.pageRows
				&& pageOffset <= 0 && !busy) {

			int nNum = 0;
			boolean bData = false;
			Symbol[] stockRows;

			stockRows = QuoteStore.instance.taxisCache.getCachedSymbols(marketType, taxisType);

			if (null != stockRows) {
				nNum = stockRows.length;
				FuturesNowData[] stockPrices = new FuturesNowData[nNum];
				PhoneSymbol[] stockCodes = new PhoneSymbol[nNum];
				bData = false;
				for (int a = 0; a < nNum; a++) {
					stockPrices[a] = QuoteStore.instance.toNowData(stockRows[a]);
					stockCodes[a] = QuoteStore.instance.toPhoneSymbol(stockRows[a]);

					// A single miss leaves rows and cells untouched and returns false.
					if (stockPrices[a] == null || stockCodes[a] == null) {
						bData = true;
						break;
					}
				}

				if (!bData) {
					rows = null;
					rows = stockCodes;
					cells = null;
					cells = stockPrices;

					dataDate = QuoteStore.instance.taxisCache.getTotal(marketType);
					refreshCells();
					host.pushUpdateAll(stockRows, 1);
					bLos = true;
					dataLoaded = true;
				}

			} else {
				// With no cached entry at all, both arrays are cleared, so callers must refill
				// them before drawing.
				rows = null;
				cells = null;
			}

		}
		return bLos;
	}

	public final void reloadBase() {
		// Unlike computeLayout, this always reserves header height, whatever the layout mode.
		rowHeight = (ViewConfig.viewHeight - ViewConfig.headerHeight - ViewConfig.footerHeight) / visibleRows;
	}

	/**
	 * Same paging window as requestSelection. Cell data is carried over by symbol, and symbols not
	 * previously shown get empty cells of their symbol. cells must not be null.
	 */
	public final void updateSelection(Vector vStocks) {
		int ct = vStocks.size();
		int rowPage = ViewConfig.pageRows;
		if (pageIndex * ViewConfig.rowsPerPage > ct) {
			ActivityRelay.sendCode(87);
			return;
		}
		int idxLow = 0, idxBigkey = 0;
		if (pageIndex <= 0 || ct < ViewConfig.rowsPerPage) {
			if (pageOffset > 0) {
				idxBigkey = ViewConfig.pageRows + pageOffset;
				idxLow = pageOffset;
			} else {
				idxBigkey = ViewConfig.pageRows;
			}

			if (ct < ViewConfig.rowsPerPage || ct < idxBigkey) {
				idxBigkey = ct;
			}
		} else {
			idxLow = pageIndex * ViewConfig.rowsPerPage + pageOffset;
			idxBigkey = idxLow + rowPage;
			// cap upper bound
			if (ct < idxBigkey) {
				idxBigkey = ct;
			}

			// reset scroll position
			if (idxLow > idxBigkey) {
				pageIndex = 0;
				pageOffset = 0;
				idxLow = 0;
				if (ct < rowPage) {
					idxBigkey = ct;
				} else {
					idxBigkey = rowPage;
				}
			}
		}

		int curGetNum = idxBigkey - idxLow;

		// trim selection
		if (curGetNum > ct) {
			if (pageIndex <= 0) {
				idxBigkey = idxBigkey - (curGetNum - ct);
				curGetNum = ct;
			}
		}

		if (ct > 0) {
			// align rows cells
			FuturesNowData[] cps = new FuturesNowData[curGetNum];
			int nNum = 0;
			rows = null;
			{
				rows = new PhoneSymbol[curGetNum];
				for (int i = idxLow; i < idxBigkey && i <= ct; i++) {
					PhoneSymbol stockRowSymbol = (PhoneSymbol) vStocks.elementAt(i);
					rows[i - idxLow] = new PhoneSymbol();
					rows[i - idxLow].copyFrom(stockRowSymbol);
				}
			}

			nNum = rows.length;
			int nNum2 = cells.length;
			for (int j = 0; j < nNum; j++) {
				cps[j] = new FuturesNowData();
				cps[j].base.copyFrom(rows[j]);
				for (int k = 0; k < nNum2; k++) {
					// If a symbol appears more than once in cells, the last match wins.
					if (rows[j].sameHead(cells[k].base)) {
						cps[j].copyFrom(cells[k]);
					}
				}
			}

			cells = null;
			cells = cps;
			refreshCells();
		}
	}

	public final boolean submitRows() {
		if (rows != null) {
			return host.requestRealPrice(toQuoteRecords(rows), 0);
		} else {
			return false;
		}
	}

	public final boolean refreshCells() {

		// needsRedraw stays false until a snapshot has loaded. It is set to true only at the end
		// of a full draw.
		if (!dataLoaded) {
			needsRedraw = false;
		}
		int ct_col = columnKinds.length; // column count (runtime)
		int ct_current = 0;
		if (cells != null) {
			ct_current = cells.length;
		}

		// This returns before touching cells, so rows and cells kept while the grid is released
		// are redrawn only once a grid exists again.
		if (grid == null)
			return false;

		// rebuild layout when row/column shapes drift
		if ((ct_current != rowCount - 1 || (rowCount > grid.cells.length) || (grid.cells[0].length < ct_col))) {
			if (grid != null) {
				scrollPosition = grid.getScrollPosition();
			}
			// Grid row 0 is the header, so the grid needs one more row than there are cells. For
			// example, 10 cells give rowCount 11 and force a rebuild whenever the cell count
			// changes.
			rowCount = ct_current + 1;
			buildGrid(true); // rebuild
		}

		if (cells != null) {
			FuturesNowData passlessdetail_row = new FuturesNowData();
			if (cells == null) {
				// cells not yet seeded
				if (rows != null) {
					if (ct_current > rows.length) {
						ct_current = rows.length;
					}
					int startOff = ct_current * pageIndex;
					cells = new FuturesNowData[ct_current];
					for (int a = 0; a < ct_current; a++) {
						cells[a] = new FuturesNowData();
						if ((startOff + a) <= rows.length - 1) {
							cells[a].base.copyFrom(rows[a]);
						}
					}
				}

			}

			// highlightRow counts grid rows from 1. If it points past the last data row, it
			// returns to the first one.
			if (highlightRow > ct_current) {
				highlightRow = 1;
			}

			// Grid row i shows cells[i - 1]. Only rowsPerPage data rows are drawn, even when more
			// cells exist.
			for (int i = 1; i < ct_current + 1 && (i <= ViewConfig.rowsPerPage) && grid.cells.length > i; i++) {
				try {
					passlessdetail_row.copyFrom(cells[i - 1]);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof NullPointerException)
						return true;
				}

				byte dotcount = passlessdetail_row.base.digits;
				int detail = passlessdetail_row.type;

				MarketInfoResponse hqsReq = MarketTimeTable.getInstance().findMarket(passlessdetail_row.base.head.marketId);
				if (hqsReq != null) {
					// reference price: settlement or close, falling back to the other when zero
					float passlessRefePrice;
					// Products flagged by isSpecialCode prefer the previous settlement; others
					// prefer the previous close. For example, prevClose 0 and prevSettlement 3500
					// give a reference of 3500.
					if (QuoteProcess.isSpecialCode(hqsReq.productType) == 1) {
						passlessRefePrice = passlessdetail_row.prevSettlement;
						if (passlessRefePrice == 0F) {
							passlessRefePrice = passlessdetail_row.prevClose;
						}
					} else {
						passlessRefePrice = passlessdetail_row.prevClose;
						if (passlessRefePrice == 0F) {
							passlessRefePrice = passlessdetail_row.prevSettlement;
						}
					}
					// minVolumeUnit scales the volume columns of type 0 rows only. Rows of other
					// types show raw counts.
					short updateCount = hqsReq.minVolumeUnit;

					for (int j = 0; j < ct_col; j++) {
						grid.cells[i][j].view.setFillColor(-16777216); // default black
						// Rewrites the highlighted row's foreground on every row pass, so it
						// always ends up overriding the default colour.
						grid.cells[highlightRow][j].view.setFillColor(-12500671);

						textBuffer.delete(0, (textBuffer.length()));
						switch (columnKinds[j]) {
						case 0:
							/* symbol name */
							textBuffer.append(DataUtils.decodeChars(passlessdetail_row.base.symbolName));
							grid.cells[i][j].view.setText(textBuffer.toString());
							grid.cells[i][j].view.setTextColor(Colors.defaultTextColor);
							continue;
						case 1: {
							/* latest price */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.latestPrice, passlessRefePrice, dotcount));
							grid.cells[i][j].view.setText(textBuffer.toString());
							// lastTexts is indexed by grid row, not by symbol, so a row flashes
							// whenever its slot shows a different text. The first pass only
							// records values, because lastTexts[i] is still null. Since i can
							// reach rowsPerPage, rowsPerPage must not exceed pageRows.
							if (!textBuffer.toString().equals(lastTexts[i]) && lastTexts[i] != null) {
								// flash the change
								grid.cells[i][j].view.setChanged(true);
							}
							lastValueText = textBuffer.toString();
							lastTexts[i] = textBuffer.toString();
							continue; }
						case 2: {
							/* change against the reference price */
							float temp = (passlessdetail_row.latestPrice - passlessRefePrice);
							textBuffer.append(DataUtils.formatDelta(temp, 0.0F, dotcount));
							if (!(temp > 0.0F) && !(temp < 0.0F)) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							// Applied after the zero check, so a missing latest or reference price
							// always wins and shows " -".
							if (passlessRefePrice == 0.0F || passlessdetail_row.latestPrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 3:
							/* buy 1 price */
							if (passlessdetail_row.buyCount != 0) {
								textBuffer.append(DataUtils.formatDelta(passlessdetail_row.buyVolPrices[0].price,
										passlessRefePrice, dotcount));
							} else {
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 4:
							/* sell 1 price */
							if (passlessdetail_row.sellCount != 0) {
								textBuffer.append(DataUtils.formatDelta(passlessdetail_row.sellVolPrices[0].price,
										passlessRefePrice, dotcount));
							} else {
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 5:
							/* buy 1 volume */
							if (passlessdetail_row.buyCount != 0) {
								if (detail == 0) {
									textBuffer.append(DataUtils.formatScaled(
											(int) passlessdetail_row.buyVolPrices[0].volume / updateCount, 0, true, 1));
								} else {
									textBuffer.append(String.valueOf(passlessdetail_row.buyVolPrices[0].volume));
								}
							} else {
								textBuffer.append(" -");
								// An empty depth side also recolours the cell background. The
								// foreground reset at the top of the column loop does not undo
								// this.
								grid.cells[i][j].view.setTextColor(-256);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 6:
							/* sell 1 volume */
							if (passlessdetail_row.sellCount != 0) {
								if (detail == 0) {
									textBuffer.append(DataUtils.formatScaled(
											(int) passlessdetail_row.sellVolPrices[0].volume / updateCount, 0, true, 1));
								} else {
									textBuffer.append(String.valueOf(passlessdetail_row.sellVolPrices[0].volume));
								}
							} else {
								textBuffer.append(" -");
								grid.cells[i][j].view.setTextColor(-256);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 7:
							/* total volume */
							if (detail == 0) {
								textBuffer.append(DataUtils.formatScaled(passlessdetail_row.totalVolume, 0, true, updateCount));
							} else {
								textBuffer.append(String.valueOf(passlessdetail_row.totalVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 8:
							/* total holding */
							textBuffer.append(String.valueOf(passlessdetail_row.totalHolding));
							break;
						case 9:
							/* settlement price */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.settlePrice, passlessRefePrice, dotcount));
							break;
						case 10:
							/* session open */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.openPrice, passlessRefePrice, dotcount));
							break;
						case 11:
							/* session high */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.highPrice, passlessRefePrice, dotcount));
							break;
						case 12:
							/* session low */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.lowPrice, passlessRefePrice, dotcount));
							break;
						case 13:
							/* prior settlement */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.prevSettlement, passlessRefePrice, dotcount));
							break;
						case 14:
							/* current volume */
							if (detail == 0) {
								textBuffer.append(DataUtils.formatScaled((int) passlessdetail_row.currentVolume / updateCount,
										0, true, 1));
							} else {
								textBuffer.append(passlessdetail_row.currentVolume);
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 15: {
							/* change rate against the reference price */
							float temp = (passlessdetail_row.latestPrice - passlessRefePrice);
							// For example, latest 3520 and reference 3500 give 20 / 3500 * 100 =
							// 0.57, shown as "+0.57". A zero latest price or reference shows " -",
							// which also covers the division by a zero reference.
							textBuffer.append(DataUtils.formatFloat((temp / passlessRefePrice) * 100.0F, 2));
							if (temp > 0.0F) {
								textBuffer.insert(0, '+');
							} else if (temp == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							if (passlessdetail_row.latestPrice == 0.0F || passlessRefePrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 16:
							/* symbol code */
							textBuffer.append(DataUtils.bytesToTrimmedString(passlessdetail_row.base.head.code));
							break;
						case 17: {
							/* update time, hour shifted by 8 */
							textBuffer.append("  ");
							DateTime time = new DateTime();
							time.setTime(passlessdetail_row.updateTime);
							// (hour + 8 + 24) % 24 keeps the result in 0..23. For example, hour 20
							// shows as 04.
							textBuffer.append(new StringBuffer().append(DateTime.pad((time.hour + 8 + 24) % 24, 2))
									.append(":").append(DateTime.pad(time.minute, 2)).append(":")
									.append(DateTime.pad(time.second, 2)).toString());
							break; }
						case 18: {
							/* (high - low) against the reference price */
							grid.cells[i][j].view.setTextColor(-7);
							float value1Asl = passlessdetail_row.highPrice - passlessdetail_row.lowPrice;
							// For example, high 3550, low 3480 and reference 3500 give 70 / 3500 *
							// 100 = 2.00.
							textBuffer.append(DataUtils.formatFloat((value1Asl / passlessRefePrice) * 100.0F, 2));
							if (passlessdetail_row.highPrice == 0.0F || passlessRefePrice == 0.0F) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 19:
							/* turnover */
							grid.cells[i][j].view.setTextColor(-16588044);
							textBuffer.append(' ');
							if (detail == 0) {
								textBuffer.append(DataUtils.formatScaled(passlessdetail_row.turnover, dotcount, false, updateCount));
							} else {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 20:
							/* holding change */
							grid.cells[i][j].view.setTextColor(-256);
							if (detail == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(String.valueOf(passlessdetail_row.totalHolding - passlessdetail_row.prevHolding));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 21:
							/* (total volume + holding change) / 2 */
							if (detail == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								// For example, totalVolume 1000, totalHolding 5200 and prevHolding
								// 5000 give (1000 + 200) / 2 = 600. Type 0 rows carry no holding
								// fields, so they show " -".
								textBuffer.append(String.valueOf((passlessdetail_row.totalVolume
										+ (passlessdetail_row.totalHolding - passlessdetail_row.prevHolding)) / 2L));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 22:
							/* (total volume - holding change) / 2 */
							if (detail == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf((passlessdetail_row.totalVolume
										- (passlessdetail_row.totalHolding - passlessdetail_row.prevHolding)) / 2L));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 23: {
							/* (current volume + holding increase) / 2 */
							long temp = (passlessdetail_row.currentVolume
									+ passlessdetail_row.holdingIncrease) / 2L;
							if (detail == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf(temp));
							}

							// A zero result prints as " 0" and is replaced by the placeholder.
							if (textBuffer.toString().equals(" 0")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue; }
						case 24: {
							/* (current volume - holding increase) / 2 */
							long temp = (passlessdetail_row.currentVolume
									- passlessdetail_row.holdingIncrease) / 2L;
							if (detail == 0) {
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
							if (detail == 0) {
								textBuffer.append(" -");
							} else {
								textBuffer.append(' ');
								textBuffer.append(String.valueOf(passlessdetail_row.holdingIncrease));
							}
							if (textBuffer.toString().equals(" 0")) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.append(" -");
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 26:
							/* volume ratio */
							if (passlessdetail_row.volumeRatio > 1.0F) {
								textBuffer.append("+");
							} else if (passlessdetail_row.volumeRatio == 1.0F) {
								textBuffer.append(" ");
							} else {
								textBuffer.append("-");
							}
							textBuffer.append(DataUtils.formatFloat(passlessdetail_row.volumeRatio, 2));
							// A volume ratio of 0 formats as "-0.00" after the sign prefix, and is
							// shown as a placeholder instead.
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
							if (detail == 0) {
								textBuffer.append(DataUtils.formatScaled(passlessdetail_row.innerVolume, 0, true, updateCount));
							} else {
								textBuffer.append((long) (passlessdetail_row.innerVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						case 28:
							/* outer volume */
							grid.cells[i][j].view.setTextColor(-65536);
							textBuffer.append(' ');
							if (detail == 0) {
								textBuffer.append(DataUtils.formatScaled(passlessdetail_row.outerVolume, 0, true, updateCount));
							} else {
								textBuffer.append((long) (passlessdetail_row.outerVolume));
							}
							grid.cells[i][j].view.setText(textBuffer.toString());
							continue;
						// For example, buy depth volumes summing to 300 and sell volumes summing
						// to 100, with minVolumeUnit 1, give (300 - 100) / 400 * 100 = 50,
						// formatted to two places and then prefixed with '+'.
						case 29: {
							// (buy - sell) / (buy + sell) over all depth levels
							long avgBuy = 0, selSum = 0;

							if (passlessdetail_row.buyCount != 0) {
								for (int k = 0; k < passlessdetail_row.buyCount; k++) {
									avgBuy = avgBuy + (long) passlessdetail_row.buyVolPrices[k].volume;
								}
								// This is integer division by minVolumeUnit, so that value must be
								// non-zero for any row with depth levels.
								avgBuy = (avgBuy / updateCount);
							}

							if (passlessdetail_row.sellCount != 0) {
								for (int k = 0; k < passlessdetail_row.sellCount; k++) {
									selSum = selSum + passlessdetail_row.sellVolPrices[k].volume;
								}
								selSum = (selSum / updateCount);
							}

							// lastValueText is written only by the latest-price column. This
							// column therefore depends on that column having been drawn earlier in
							// this pass or in a previous one. When it is " -" and both depth sums
							// are zero, the cell shows a placeholder instead of a ratio.
							if (lastValueText.equals(" -") && avgBuy == 0 && selSum == 0) {
								// placeholder when flat / unknown
								textBuffer.append(" -");

							} else {

								double buyMinusSell = (double) (avgBuy - selSum);
								double buyPlusSell = (double) (avgBuy + selSum);
								if (buyPlusSell != 0) {
									textBuffer.append(DataUtils
											.formatFloat(((float) ((buyMinusSell / buyPlusSell)) * 100f), 2));
								} else {
									textBuffer.append(" -");
								}
							}

							if (lastValueText.equals(" -") && avgBuy == 0 && selSum == 0) {
								textBuffer.delete(0, (textBuffer.length()));
								textBuffer.insert(0, " -");
							} else {

								int buySub = (int) (avgBuy - selSum);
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
							long avgBuy = 0, selSum = 0;
							if (passlessdetail_row.buyCount != 0) {
								for (int k = 0; k < passlessdetail_row.buyCount; k++) {
									avgBuy = avgBuy + (long) passlessdetail_row.buyVolPrices[k].volume;
								}
								avgBuy = (avgBuy / updateCount);
							}

							if (passlessdetail_row.sellCount != 0) {
								long pdSumSell = 0;
								for (int k = 0; k < passlessdetail_row.sellCount; k++) {
									pdSumSell = pdSumSell + (long) passlessdetail_row.sellVolPrices[k].volume;
								}
								selSum = (pdSumSell / updateCount);
							}

							if (lastValueText.equals(" -") && avgBuy == 0 && selSum == 0) {
								// placeholder when flat / unknown
								textBuffer.append(" -");
							} else {

								int mainval = (int) (avgBuy - selSum);
								textBuffer.append(Integer.toString(mainval));
							}

							if (lastValueText.equals(" -") && avgBuy == 0 && selSum == 0) {
								textBuffer.delete(0, (textBuffer.length()));
								// placeholder when flat / unknown
								textBuffer.insert(0, " -");
							} else {
								int buy1PriceLargest = (int) (avgBuy - selSum);
								if (buy1PriceLargest > 0) {
									textBuffer.insert(0, '+');
								} else if (buy1PriceLargest == 0) {
									textBuffer.delete(0, (textBuffer.length()));
									textBuffer.insert(0, " 0");
								}
							}
							break; }
						case 31:
							/* prior close */
							textBuffer.append(DataUtils.formatDelta(passlessdetail_row.prevClose, passlessRefePrice, dotcount));
							break;
						default:
							// Unknown column kinds skip the cell, so it keeps whatever text it had
							// before. Kinds that end with continue set their own text; kinds that
							// end with break rely on the shared setText after the switch.
							continue;
						}
						/* update the cell text */
						grid.cells[i][j].view.setText(textBuffer.toString());
					}
				}

			}
			needsRedraw = true;
			ActivityRelay.sendCode(6);
			return true;
		} else {
			return false;
		}
	}

	public final void releaseGrid() {

		needsRedraw = false;
		rows = null;
		if (grid != null) {
			// The scroll position is saved before release, so the next buildGrid restores it.
			// cells is kept and only rows is cleared.
			scrollPosition = grid.getScrollPosition();
		}
		if (grid != null) {
			grid.release();
		}
		grid = null;
		highlightRow = 1;
		System.gc();

	}

	public final void clearCells() {
		if (grid == null) {
			return;
		} else {
			int a = grid.getColumnCount();
			int s = grid.getRowCount();
			// Starts at row 1, so the header row keeps its text.
			for (int i = 1; i < s; i++) {
				for (int j = 0; j < a; j++) {
					grid.cells[i][j].view.setText("");
					// reset foreground color to default black
					grid.cells[i][j].view.setFillColor(-16777216);
				}
			}
		}
	}

	/**
	 * This snapshot, not the live fields, drives the history branch of requestTaxisCache.
	 */
	public final void saveState() {
		savedSortKey = sortColumn;
		savedSortOrder = sortOrder;
		savedHistorical = historical;
	}

	public final void requestTaxisCache() {
		// Only the first five pages are cached.
		int nTaxis = pageIndex + 1;
		if (nTaxis <= 5 && rows != null && ViewConfig.rowsPerPage >= ViewConfig.pageRows
				&& pageOffset <= 0) {

			int nNum = rows.length;
			Symbol[] objStockRows = new Symbol[nNum];

			for (int a = 0; a < nNum; a++) {
				// cells must hold at least rows.length entries, because the cache is written
				// before any request is sent.
				QuoteStore.instance.updateSymbol(rows[a], cells[a]);
				objStockRows[a] = new Symbol();
				objStockRows[a].copyFrom(rows[a].head);
			}

			if (savedHistorical) {
				// busy blocks requestTaxisData from reading the cache while this request is
				// pending.
				busy = true;
				QuoteStore.instance.storeReport(host.currentMarketId, objStockRows, pageIndex,
						dataDate, savedSortKey, savedSortOrder);
			} else {
				QuoteStore.instance.taxisCache.storePage(host.currentMarketId, objStockRows, pageIndex,
						dataDate, ViewConfig.rowsPerPage);
			}
		} else {
			return;
		}
	}

	public final void refreshCachedRows() {
		int num = QuoteStore.instance.books.size();
		if (num > 0) {
			short mType;
			if (rows != null) {
				// The market comes from the first row, so rows must be non-empty whenever it is
				// set. Without rows, market 0 is used.
				PhoneSymbol stock = rows[0];
				short sStockType = stock.head.marketId;
				mType = sStockType;
			} else {
				mType = 0;
			}

			for (int i = 0; i < num; i++) {
				QuoteBook taxisbook = (QuoteBook) QuoteStore.instance.books.elementAt(i);
				short bookStockType = taxisbook.getMarketId();
				boolean tradingTime = false;

				MarketInfoResponse hqtimedir = MarketTimeTable.getInstance().findMarket(bookStockType);
				// check trading window
				DateTime time = new DateTime();
				time.setNow();
				long nowTime = TrendTime.toSeconds(time);
				time.second = 0;
				time.minute = 0;
				time.hour = 0;
				// start of the day
				long openTime = TrendTime.toSeconds(time);
				// compute open/close windows
				long start1 = TrendTime.tradingRange(openTime, hqtimedir).start;
				long end1 = TrendTime.tradingRange(openTime, hqtimedir).end;

				// The session window is half-open: a minute equal to the end is already outside
				// it.
				if ((nowTime >= start1) && (nowTime < end1)) {
					tradingTime = true;
				}

				// only refresh when within trading session
				if (tradingTime) {

					int lsize = taxisbook.listeners.size();
					for (int j = 0; j < lsize; j++) {
						TaxisListener listener = (TaxisListener) taxisbook.listeners.elementAt(j);
						listener.onUpdate();
					}

					// Only the book matching the shown market clears live fields. prevClose,
					// prevSettlement and base are kept, so the reference price still resolves
					// after the wipe.
					if (mType == taxisbook.getMarketId()) {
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
							Symbol[] objStockPrice = toQuoteRecords(rows);
							host.requestRealPrice(objStockPrice, 0);
							continue;
						}
						// With no rows to re-request, the scan stops after the first matching
						// book.
						return;
					}
				}
			}
		}
	}
}

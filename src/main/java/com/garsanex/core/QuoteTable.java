/*
 * Holds the tick list for one symbol and draws it into a GridTable with three or five columns.
 * readPacket is the entry point. A snapshot packet (request type 151) replaces the ticks, sets the
 * layout, volume unit and reference price from the market, rebuilds the grid and sets ready. Later
 * push packets (251) append or roll ticks for the same symbol and redraw the grid. fillGrid shows
 * the newest ticks, shifted back by the scroll position from setPosition. checkExpiry clears the
 * table once a new trading session has begun after the last snapshot tick.
 */
package com.garsanex.core;

import android.graphics.Paint;

import com.logging.Logger;
import com.garsanex.GridTable;
import com.market.protocol.Clock;
import com.market.protocol.ClientHead;
import com.market.protocol.MarketInfoResponse;
import com.market.protocol.MarketTimeTable;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.PhoneTickPush;
import com.market.protocol.ResponseTick;
import com.market.protocol.TrendCallback;
import com.market.protocol.ResponseTrendHead;
import com.garsanex.core.trend.TrendTime;
import com.util.Colors;
import com.util.DataUtils;
import com.util.DateTime;
import com.view.ActivityRelay;
import com.view.ViewConfig;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteTable {
    private GridTable grid;
    /**
     * Raised by each stored push tick and capped at ViewConfig.maxTicks + 1; a snapshot resets it
     * to its tick count. fillGrid draws nothing while it is 0 or less.
     */
    private int count;
    /**
     * 1 selects the five-column layout and the reference price that tries prevSettle first; any
     * other value gives three columns.
     */
    private int kind;
    private PhoneSymbol symbol;
    private QuoteProcess holder;
    /**
     * Reference price passed to DataUtils.formatDelta together with each tick price in the price
     * column.
     */
    private float refPrice;
    /**
     * Held ticks, oldest first; the last entry is the newest, which fillGrid draws in row 1 when
     * position is 0.
     */
    private ResponseTick[] ticks;
    /**
     * Time of the last tick received.
     */
    private static int lastTickTime = 0;
    private int[] columnWidths; // computed column widths
    private int volumeUnit; // minimum volume unit
    public boolean ready;
    /**
     * Ticks scrolled back from the newest; setPosition keeps it between 0 and ticks.length - 1.
     */
    private int position = 0;
    /**
     * Set from the snapshot's trend head time, then from every push tick that is parsed.
     */
    public int lastTime;

    /**
     * The table starts not ready with no ticks and kind 1; grid and symbol stay null until a
     * snapshot, setSymbol or fillGrid creates them.
     */
    public QuoteTable(QuoteProcess process) {
        this.ticks = null;
        this.holder = null;
        this.refPrice = 0.0F;
        this.kind = 1;
        this.volumeUnit = 0;
        this.count = 0;
        this.ready = false;
        this.lastTime = 0;
        this.holder = process;
    }

    /**
     * Nulls every cell reference row by row and then drops the grid, so no cell may be touched
     * until buildGrid runs again; fillGrid rebuilds on its own when grid is null.
     */
    private void clearGrid() {
        if(this.grid != null) {
            if(this.grid.cells != null) {
                int rowTotal = this.grid.cells.length;

                int j;
                for(j = 0; j < rowTotal; ++j) {
                    if(this.grid.cells[j] != null) {
                        int rowLength = this.grid.cells[j].length;

                        for(int col = 0; col < rowLength; ++col) {
                            this.grid.cells[j][col] = null;
                        }
                    }
                }
            }

            this.grid = null;
        }

    }

    private boolean buildGrid() {
        String[] titles = null;
        int rowHeight = 0;
        // kind 1 gets five titled columns and any other kind gets three, each an equal share of
        // the screen width; a width of 500 gives five columns of 100 each, and integer division
        // drops any remainder.
        if(this.kind == 1) {
            String[] fullTitles = new String[]{"\u65f6\u95f4", "\u4ef7\u683c", "\u73b0\u624b", "\u4ed3\u5dee", "\u6027\u8d28"};
            int columnWidth = ViewConfig.width / fullTitles.length;
            this.columnWidths = new int[]{columnWidth, columnWidth, columnWidth, columnWidth, columnWidth};

            titles = fullTitles;
        } else {
            String[] shortTitles = new String[]{"\u65f6\u95f4", "\u4ef7\u683c", "\u73b0\u624b"};
            int columnWidth = ViewConfig.width / shortTitles.length;
            this.columnWidths = new int[]{columnWidth, columnWidth, columnWidth};
            titles = shortTitles;
        }

        int colCount = titles.length;
        // Row 0 holds the titles and rows 1 to ViewConfig.rows hold the ticks, so the space below
        // the header is split into rows + 1 parts; height 900, header 100 and 15 rows give 800 /
        // 16 = 50 per row.
        rowHeight = (ViewConfig.height - ViewConfig.headerHeight) / (ViewConfig.rows + 1);
        this.grid = new GridTable(ViewConfig.rows + 1, colCount, this.columnWidths, rowHeight, this.columnWidths[0], rowHeight, 0 + ViewConfig.width, ViewConfig.height - ViewConfig.headerHeight, ViewConfig.width, ViewConfig.height, 0, ViewConfig.fontSize, titles.length);

        // Every title first takes the same color; the first title is then set back to the default
        // text color.
        for(int col = 0; col < colCount; ++col) {
            this.grid.cells[0][col].view.setText(titles[col]);
            this.grid.cells[0][col].view.setTextColor(-16711681);
        }

        this.grid.cells[0][0].view.setTextColor(Colors.defaultTextColor);
        return true;
    }

    /**
     * Only the ticks are dropped; grid, count, ready and position stay as they are, so the drawn
     * text remains until the next redraw.
     */
    public final void reset() {
        this.ticks = null;
    }

    /**
     * Copies into the existing symbol object instead of replacing it, so references to symbol stay
     * valid.
     */
    public final void setSymbol(PhoneSymbol source) {
        if(this.symbol == null) {
            this.symbol = new PhoneSymbol();
        }

        this.symbol.copyFrom(source);
    }

    /**
     * Handles one packet whose body is read from in. The stream is closed in finally on every
     * path, so the caller must not read it afterwards. Returns false only for a push that arrives
     * before the first snapshot, and true otherwise, including after a logged exception.
     */
    public final boolean readPacket(DataInputStream in, ClientHead head) {
        try {
            // The table's lock keeps a push and a snapshot from changing ticks, count and the grid
            // at the same time.
            synchronized(this) {
                if(head.body.requestType == 251) {
                    // pushed ticks are only applied after the initial snapshot (151) was read
                    if(!this.ready) {
                        return false;
                    }

                    ActivityRelay.sendCode(87);

                    PhoneTickPush tickpush = new PhoneTickPush();
                    int headerLength = 15;
                    int tickLength = 37;
                    int tickCount = 0;

                    // Each push tick takes 37 bytes after a 15-byte header, so an unpacked length
                    // of 126 gives (126 - 15) / 37 = 3 ticks; any leftover bytes are not read.
                    tickCount = (head.unpackedLength - headerLength) / tickLength;
                    if(tickCount > 0) {
                        int i = 0;

                        for(i = 0; i < tickCount; ++i) {
                            // tickpush is reused: its head and body are refilled from the stream
                            // on each pass.
                            tickpush.head.readFrom(in);
                            // A tick cut short ends the push; it and the rest are not applied.
                            if(!tickpush.body.read(in)) {
                                break;
                            }
                            // lastTime follows every tick that is parsed, including ticks for
                            // other symbols that are not stored.
                            lastTime = tickpush.body.time;
                            System.out.println("-------JQuoteDataPrice.refreshTick()-------");
                            System.out.println("-------\n" + tickpush + "\n--------\n");
                            // With no ticks held, held stays 0 and the tick below starts a new array.
                            int held = 0;
                            if(this.ticks != null) {
                                held = this.ticks.length;
                            }

                            // Only ticks for the symbol of this table are stored and redrawn; symbol
                            // is set by the snapshot, which ready requires.
                            if(this.symbol.head.isSameSymbol(tickpush.head)) {
                                int index;
                                int newSize;
                                // The array holds at most ViewConfig.maxTicks + 1 ticks; at that
                                // size the oldest tick is overwritten by shifting every tick one
                                // place toward the front.
                                if(held == ViewConfig.maxTicks + 1) {
                                    // buffer full: shift left and put the new tick last
                                    for(index = 0; index < held - 1; ++index) {
                                        this.ticks[index].copyFrom(this.ticks[index + 1]);
                                    }

                                    this.ticks[held - 1].copyFrom(tickpush.body);
                                } else if(held < ViewConfig.maxTicks + 1) {
                                    // Below capacity the array grows by one, the old ticks keep
                                    // their order and the new tick goes last; with 3 held, a
                                    // 4-element array gets the new tick at index 3.
                                    ResponseTick[] newTick = new ResponseTick[]{new ResponseTick()};
                                    newTick[0].copyFrom(tickpush.body);
                                    newSize = this.ticks != null?this.ticks.length + 1:1;
                                    ResponseTick[] newTicks = new ResponseTick[newSize];
                                    if(this.ticks != null) {
                                        System.arraycopy(this.ticks, 0, newTicks, 0, this.ticks.length);
                                    }

                                    System.arraycopy(newTick, 0, newTicks, newTicks.length - 1, newTick.length);
                                    this.ticks = newTicks;
                                }

                                this.count++;
                                if(this.count > ViewConfig.maxTicks + 1) {
                                    this.count = ViewConfig.maxTicks + 1;
                                }

                                // The whole grid is redrawn for each stored tick, so a push
                                // carrying 3 matching ticks redraws it three times.
                                this.fillGrid(this.ticks);
                                ActivityRelay.sendCode(6);
                            }
                        }
                    }
                }else if(head.body.requestType == 151) {
                    if(this.symbol == null) {
                        this.symbol = new PhoneSymbol();
                    }

                    // The snapshot is taken to belong to holder.currentStock. Its symbol then
                    // filters later pushes and selects the market used for layout and opening
                    // time.
                    this.symbol.copyFrom(this.holder.currentStock);
                    MarketInfoResponse market = MarketTimeTable.getInstance().findMarket(this.symbol.head.marketId);
                    // A market whose productType is 0 gets the five-column kind; the market's
                    // minVolumeUnit later scales the volume column.
                    this.kind = (market.productType == 0)?1:0;
                    this.volumeUnit = market.minVolumeUnit;
                    ResponseTrendHead trendhead = new ResponseTrendHead();
                    trendhead.readFrom(in);

                    int headerLength = 15;
                    int trendHeadSize = 31;
                    int tickLength = 19;
                    int tickCount = 0;

                    // After the 15-byte header and the 31-byte trend head, each tick takes 19
                    // bytes; an unpacked length of 236 gives (236 - 15 - 31) / 19 = 10 ticks.
                    tickCount = (head.unpackedLength - headerLength - trendHeadSize) / tickLength;
                    if(tickCount > 0) {
                        this.lastTime = trendhead.time;
                        int i = 0;
                        // A snapshot replaces the whole array, dropping any ticks that pushes had
                        // added.
                        this.ticks = new ResponseTick[tickCount];

                        for(i = 0; i < tickCount; ++i) {
                            this.ticks[i] = new ResponseTick();
                            this.ticks[i].read(in);
                        }

                        if(tickCount > 0) {
                            // lastTickTime takes the time of the newest snapshot tick, which
                            // checkExpiry compares with the session start.
                            lastTickTime = this.ticks[tickCount - 1].time;
                        } else {
                            lastTickTime = this.ticks[0].time;
                        }

                        this.count = tickCount;
                        // Five-column markets prefer prevSettle and fall back to prevClose when it is zero;
                        // other markets prefer prevClose, then prevSettle.
                        if(this.kind == 1) {
                            this.refPrice = trendhead.prevSettle;
                            if(this.refPrice == 0.0F) {
                                this.refPrice = trendhead.prevClose;
                            }
                        } else {
                            this.refPrice = trendhead.prevClose;
                            if(this.refPrice == 0.0F) {
                                this.refPrice = trendhead.prevSettle;
                            }
                        }
                    } else {
                        // With no ticks, count 0 makes the fillGrid call below return before
                        // drawing, so the rebuilt grid shows only its titles; the array from any
                        // earlier snapshot is kept.
                        this.count = 0;

                        ActivityRelay.setText("\u5f53\u524d\u6ca1\u6709\u6570\u636e\uff01");
                    }

                    // The grid is always rebuilt here because kind, and with it the column count,
                    // can change with the market.
                    this.clearGrid();
                    this.buildGrid();
                    this.fillGrid(this.ticks);
                    // ready is set only after the grid is filled; from then on pushes are applied.
                    this.ready = true;
                    ActivityRelay.sendCode(87);
                    ActivityRelay.sendCode(6);
                }

                return true;
            }
        } catch (Exception exception) {
            // A failure ends handling of the packet; push ticks stored before the failure stay in
            // the array.
            ActivityRelay.sendCode(87);
            exception.printStackTrace();
            Logger.error("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91",exception);
            return true;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    Logger.error("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91", closeError);
                }
            }

        }
    }

    /**
     * Draws up to ViewConfig.rows of the newest ticks, newest in row 1. Returns false for a null
     * array or a count of 0, and true for an empty array without drawing. Needs symbol set, since
     * its digits give the price decimals.
     */
    public final boolean fillGrid(ResponseTick[] tickArray) {
        if(tickArray == null) {
            return false;
        } else {
            if(this.grid == null) {
                this.buildGrid();
            }

            if(tickArray.length <= 0) {
                return true;
            } else {
                // position moves the window back from the newest tick: with 10 ticks and position
                // 3, index is 7 and drawing starts at tick 6.
                int index = Math.max(tickArray.length - this.position, 0);
                DateTime tickTime = new DateTime();
                byte decimals = this.symbol.digits;
                if(this.count <= 0) {
                    return false;
                } else {
                    int totalCols = 3;
                    // The column count written per row must match the grid, which buildGrid chose
                    // with the same kind test.
                    if(this.kind == 1) {
                        totalCols = 5;
                    }

                    // Walks indices index-1 down to index-rows. Example: 10 ticks and 4 rows draw
                    // indices 9, 8, 7 and 6 into rows 1 to 4. With fewer ticks than rows, the
                    // negative indices are skipped and the lower rows are left untouched.
                    int maxIndexFromRight = index - ViewConfig.rows;
                    int y = 0;
                    index -= 1;
                    // Holds the time text of the row above, which shows the next newer tick.
                    String prevTimeString = "";
                    boolean emphasize = false;

                    // newest tick first, one grid row per tick
                    for(; index >= maxIndexFromRight; --index) {
                        if(index >= 0) {
                            ResponseTick tick = new ResponseTick();
                            DateTime tickDate;
                            tick.copyFrom(tickArray[index]);
                            // y rises before the opening-time check, so a tick from before the
                            // market opens still uses a row, and that row keeps whatever it showed
                            // before.
                            ++y;
                            long prevAmount = 0L;
                            int tickTotal = tickArray.length;
                            // The oldest tick, index 0, has no predecessor, so prevAmount stays 0
                            // and column 3 shows its full lastTradeAmount.
                            if(index > 0 && tickTotal > index && tickTotal > 1) {
                                prevAmount = tickArray[index - 1].lastTradeAmount;
                            }

                            tickDate = new DateTime();
                            tickDate.setTime(tick.time);
                            // Only ticks whose minute of the day is at or after the market's
                            // opening minute from TrendTime.openMinutes are written.
                            if(tickDate.dayMinutes() >= TrendTime.openMinutes(MarketTimeTable.instance.findMarket(this.symbol.head.marketId))) {
                                for(int col = 0; col < totalCols; ++col) {
                                    String text;
                                    String label;
                                    switch(col) {
                                        case 0:
                                            tickTime.setTime(tick.time);
                                            // The hour is shifted by 8 and wrapped into 0 to 23:
                                            // an hour of 20 gives (20 + 8 + 24) % 24 = 4, shown as
                                            // 04 after padding.
                                            String hour = DataUtils.padTwoDigits((tickTime.hour + 8 + 24) % 24);
                                            String minute = DataUtils.padTwoDigits(tickTime.minute);
                                            text = " " + hour + ":" + minute;
                                            this.grid.cells[y][col].view.setTextColor(Colors.defaultTextColor);
                                            this.grid.cells[y][col].view.setText(text);
                                            // highlight the row where the displayed time changes
                                            if(!prevTimeString.equals(text) && y != 1) {
                                                emphasize = true;
                                                this.grid.cells[y][col].view.setFillColor(-8618884);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][col].view.setBold(true);
                                            } else {
                                                emphasize = false;
                                                this.grid.cells[y][col].view.setFillColor(-16777216);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][col].view.setBold(false);
                                            }
                                            prevTimeString = text;
                                            break;

                                        case 1:
                                            // The price text is built by DataUtils.formatDelta
                                            // from the tick price, the reference price and the
                                            // symbol's decimals.
                                            label = DataUtils.formatDelta(tick.price, this.refPrice, decimals);
                                            this.grid.cells[y][col].view.setText(label);
                                            if(emphasize) {
                                                this.grid.cells[y][col].view.setFillColor(-8618884);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][col].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][col].view.setFillColor(-16777216);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][col].view.setBold(false);
                                            }
                                            break;

                                        case 2:
                                            label = " ";
                                            // marketFlag 2 adds a "+" prefix, 1 adds "-", and any
                                            // other value adds a space.
                                            if(tick.marketFlag == 2) {
                                                label = "+";
                                            } else if(tick.marketFlag == 1) {
                                                label = "-";
                                            }

                                            // Volume is scaled by volumeUnit with no decimals; a
                                            // result of "0" is shown as "-".
                                            text = DataUtils.formatScaled(tick.lastTradeQty, 0, true, this.volumeUnit);
                                            if(text.equals("0")) {
                                                text = "-";
                                            }

                                            text = label + text;
                                            this.grid.cells[y][col].view.setText(text);
                                            if(emphasize) {
                                                this.grid.cells[y][col].view.setFillColor(-8618884);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][col].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][col].view.setFillColor(-16777216);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][col].view.setBold(false);
                                            }
                                            break;

                                        case 3:
                                            // Shows the change in lastTradeAmount from the next
                                            // older tick: amounts of 1200 and then 1250 show "
                                            // 50".
                                            text = " " + String.valueOf(tick.lastTradeAmount - prevAmount);
                                            this.grid.cells[y][col].view.setTextColor(-256);
                                            this.grid.cells[y][col].view.setText(text);
                                            if(emphasize) {
                                                this.grid.cells[y][col].view.setFillColor(-8618884);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][col].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][col].view.setFillColor(-16777216);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][col].view.setBold(false);
                                            }
                                            break;

                                        case 4:
                                            // Example: with qty 10, an amount change of 4 and flag
                                            // 2, the change is positive and below qty, so the
                                            // flag-2 label of the positive-change branch is chosen
                                            // and then prefixed with "+".
                                            long qty = tick.lastTradeQty;
                                            long amountChange = tick.lastTradeAmount - prevAmount;
                                            byte flag = tick.marketFlag;
                                            label = "-";
                                            // The label compares the amount change with the
                                            // quantity qty. A zero change picks by flag alone. A
                                            // change equal to qty or -qty picks regardless of
                                            // flag. Other changes below qty pick by sign and
                                            // flag, and a change above qty keeps "-".
                                            if(amountChange == 0L) {
                                                if(flag == 1) {
                                                    label = "\u7a7a\u6362";
                                                } else if(flag == 2) {
                                                    label = "\u591a\u6362";
                                                }
                                            } else if(qty == amountChange) {
                                                label = "\u53cc\u5f00";
                                            } else if(qty == -amountChange) {
                                                label = "\u53cc\u5e73";
                                            } else if(amountChange < qty) {
                                                if(amountChange <= 0L) {
                                                    if(amountChange < 0L) {
                                                        if(flag == 1) {
                                                            label = "\u591a\u5e73";
                                                        } else if(flag == 2) {
                                                            label = "\u7a7a\u5e73";
                                                        }
                                                    }
                                                } else if(flag == 1) {
                                                    label = "\u7a7a\u5f00";
                                                } else if(flag == 2) {
                                                    label = "\u591a\u5f00";
                                                }
                                            }

                                            String sign = null;
                                            // The prefix uses the same flag mapping as the volume
                                            // column.
                                            switch(flag) {
                                                case 1:
                                                    sign = "-";
                                                    break;

                                                case 2:
                                                    sign = "+";
                                                    break;

                                                default:
                                                    sign = " ";
                                            }

                                            label = sign + label;
                                            this.grid.cells[y][col].view.setText(label);
                                            if(emphasize) {
                                                this.grid.cells[y][col].view.setFillColor(-8618884);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][col].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][col].view.setFillColor(-16777216);
                                                this.grid.cells[y][col].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][col].view.setBold(false);
                                            }
                                    }
                                }
                            }
                        }
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Rebuilds the grid from scratch and redraws the held ticks, so new ViewConfig sizes and the
     * current position take effect.
     */
    public final void reload() {
        this.clearGrid();
        this.grid = null;
        this.buildGrid();
        this.fillGrid(this.ticks);

    }

    /** Ticks scrolled back from the newest. */
    public final int getPosition() {
        return this.position;
    }

    /** Scrolls back value ticks from the newest, keeping at least the oldest tick on the page. */
    public final void setPosition(int value) {
        // Example: with 10 ticks, 20 becomes 9 and -2 becomes 0; with no ticks the position is
        // always 0.
        this.position = Math.max(0, Math.min(value, this.ticks == null ? 0 : this.ticks.length - 1));
        this.reload();
    }

    public final GridTable getGrid() {
        return this.grid;
    }

    /**
     * Returns the held array itself, so changes made by the caller show up in later draws.
     */
    public final ResponseTick[] getTicks() {
        return this.ticks;
    }

    /**
     * Clears the view when a trading window is open now but the last snapshot tick is older than
     * its start, so the previous session's ticks stop showing. lastTickTime is static and holds the
     * time from whichever instance read a snapshot last.
     */
    public final void checkExpiry() {
        // Nothing happens until both a symbol and a grid exist.
        if(this.symbol != null && this.grid != null) {
            DateTime tickDate = new DateTime();
            tickDate.setTime(lastTickTime);
            long lastTickSeconds = TrendTime.toSeconds(tickDate);
            short marketCode = this.symbol.head.marketId;
            MarketInfoResponse market = MarketTimeTable.instance.findMarket(marketCode);
            // The range start and end come from Clock.now and the market, and are compared with
            // the tick and current times converted to seconds by TrendTime.toSeconds.
            TrendCallback range = TrendTime.tradingRange(Clock.now, market);
            long startTime = range.start;
            long endTime = range.end;
            DateTime dnow = new DateTime();
            dnow.setTime(Clock.now);
            long nowSeconds = TrendTime.toSeconds(dnow);
            // trading session is open but the last tick is from before it started
            if(startTime <= nowSeconds && nowSeconds < endTime && lastTickSeconds < startTime) {
                this.clearGrid();
                // With ticks null, fillGrid returns false until the next snapshot. ready and count
                // are unchanged, so the next matching push starts a new one-element array.
                this.ticks = null;
                this.buildGrid();
                ActivityRelay.sendCode(6);
            }

        }
    }
}

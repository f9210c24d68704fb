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

/**
 * Tick list for one symbol. A snapshot packet (cmd 151) comes first, then pushed ticks (cmd 251).
 * It keeps at most ViewConfig.maxTicks + 1 ticks and draws the newest ViewConfig.rows of them into
 * a grid whose row 0 holds the column titles.
 */
public final class QuoteTable {
    private GridTable grid;
    private int count;
    private int kind;
    private PhoneSymbol header;
    private QuoteProcess holder;
    private float priceStep;
    /**
     * Oldest first; the newest tick is always the last element.
     */
    private ResponseTick[] ticks;
    /**
     * Time of the last tick received.
     */
    private static int lastPrice = 0;
    private int[] columnWidths; // computed column widths
    private int decimals; // minimum volume unit
    public boolean ready;
    private int position = 0;
    public int lastVolume;

    public QuoteTable(QuoteProcess processArg0) {
        this.ticks = null;
        this.holder = null;
        this.priceStep = 0.0F;
        this.kind = 1;
        this.decimals = 0;
        this.count = 0;
        this.ready = false;
        this.lastVolume = 0;
        this.holder = processArg0;
    }

    /**
     * Drops every cell reference and then the grid itself; fillGrid builds a new grid if none
     * exists.
     */
    private void clearGrid() {
        if(this.grid != null) {
            if(this.grid.cells != null) {
                int i = this.grid.cells.length;

                int j;
                for(j = 0; j < i; ++j) {
                    if(this.grid.cells[j] != null) {
                        int rowLength = this.grid.cells[j].length;

                        for(int i1 = 0; i1 < rowLength; ++i1) {
                            this.grid.cells[j][i1] = null;
                        }
                    }
                }
            }

            this.grid = null;
        }

    }

    /**
     * Splits the screen width evenly: 5 columns when kind is 1, otherwise 3. Example: width 480
     * with 5 columns gives 96 each, and any remainder pixels stay unused.
     */
    private boolean buildGrid() {
        String[] s = null;
        int i1 = 0;
        if(this.kind == 1) {
            String[] fullTitles = new String[]{"\u65f6\u95f4", "\u4ef7\u683c", "\u73b0\u624b", "\u4ed3\u5dee", "\u6027\u8d28"};
            int i = ViewConfig.width / fullTitles.length;
            this.columnWidths = new int[]{i, i, i, i, i};

            s = fullTitles;
        } else {
            String[] shortTitles = new String[]{"\u65f6\u95f4", "\u4ef7\u683c", "\u73b0\u624b"};
            int i2 = ViewConfig.width / shortTitles.length;
            this.columnWidths = new int[]{i2, i2, i2};
            s = shortTitles;
        }

        int colCount = s.length;
        // Reserves one extra row for the titles. Example: height 800, headerHeight 80 and rows 8
        // give (800 - 80) / 9 = 80 per row.
        i1 = (ViewConfig.height - ViewConfig.headerHeight) / (ViewConfig.rows + 1);
        this.grid = new GridTable(ViewConfig.rows + 1, colCount, this.columnWidths, i1, this.columnWidths[0], i1, 0 + ViewConfig.width, ViewConfig.height - ViewConfig.headerHeight, ViewConfig.width, ViewConfig.height, 0, ViewConfig.fontSize, s.length);

        // Row 0 is the title row, so tick rows start at 1.
        for(int col = 0; col < colCount; ++col) {
            this.grid.cells[0][col].view.setText(s[col]);
            this.grid.cells[0][col].view.setTextColor(-16711681);
        }

        this.grid.cells[0][0].view.setTextColor(Colors.defaultTextColor);
        return true;
    }

    /**
     * Drops only the ticks; the grid and count stay until the next fill or rebuild.
     */
    public final void reset() {
        this.ticks = null;
    }

    /**
     * Copies into the existing header object instead of replacing it, so references to header stay
     * valid.
     */
    public final void addFilter(PhoneSymbol phoneSymbolArg) {
        if(this.header == null) {
            this.header = new PhoneSymbol();
        }

        this.header.copyFrom(phoneSymbolArg);
    }

    /**
     * Handles one packet under the instance lock. The stream is always closed on exit, including
     * the early return and after an exception, so callers must not read it afterwards. An
     * exception is logged and still returns true; only a push that arrives before the snapshot
     * returns false.
     */
    public final boolean readPacket(DataInputStream dataInputStreamArg, ClientHead clientHeadArg) {
        try {
            synchronized(this) {
                if(clientHeadArg.body.requestType == 251) {
                    // pushed ticks are only applied after the initial snapshot (151) was read
                    if(!this.ready) {
                        return false;
                    }

                    ActivityRelay.sendCode(87);

                    PhoneTickPush tickpush = new PhoneTickPush();
                    int totalpackagelen = 15;
                    int eachpackagelen = 37;
                    int ntick = 0;

                    // After the 15-byte total header the body holds whole 37-byte tick records.
                    // Example: unpackedLength 89 gives (89 - 15) / 37 = 2 ticks, and leftover
                    // bytes are not read.
                    ntick = (clientHeadArg.unpackedLength - totalpackagelen) / eachpackagelen;
                    if(ntick > 0) {
                        int i = 0;

                        for(i = 0; i < ntick; ++i) {
                            // Every record is read, even one for another symbol, so the stream
                            // stays aligned on the next record.
                            tickpush.head.readFrom(dataInputStreamArg);
                            // A tick cut short ends the push; it and the rest are not applied.
                            if(!tickpush.body.read(dataInputStreamArg)) {
                                break;
                            }
                            lastVolume = tickpush.body.time;
                            System.out.println("-------JQuoteDataPrice.refreshTick()-------");
                            System.out.println("-------\n" + tickpush + "\n--------\n");
                            // With no ticks held, j stays 0 and the tick below starts a new array.
                            int j = 0;
                            if(this.ticks != null) {
                                j = this.ticks.length;
                            }

                            // Only ticks for the symbol in header are stored and redrawn; header
                            // is set by the snapshot, which ready requires.
                            if(this.header.head.isSameSymbol(tickpush.head)) {
                                int cols;
                                int newSize;
                                // Capacity is maxTicks + 1. Once it is reached, each tick is
                                // copied one slot left, dropping the oldest, and the new one goes
                                // last, with no new array allocated.
                                if(j == ViewConfig.maxTicks + 1) {
                                    // buffer full: shift left and put the new tick last
                                    for(cols = 0; cols < j - 1; ++cols) {
                                        this.ticks[cols].copyFrom(this.ticks[cols + 1]);
                                    }

                                    this.ticks[j - 1].copyFrom(tickpush.body);
                                } else if(j < ViewConfig.maxTicks + 1) {
                                    ResponseTick[] cols1 = new ResponseTick[]{new ResponseTick()};
                                    cols1[0].copyFrom(tickpush.body);
                                    newSize = this.ticks != null?this.ticks.length + 1:1;
                                    ResponseTick[] newTicks = new ResponseTick[newSize];
                                    if(this.ticks != null) {
                                        System.arraycopy(this.ticks, 0, newTicks, 0, this.ticks.length);
                                    }

                                    System.arraycopy(cols1, 0, newTicks, newTicks.length - 1, cols1.length);
                                    this.ticks = newTicks;
                                }

                                // count is clamped to the same capacity as the tick array.
                                this.count++;
                                if(this.count > ViewConfig.maxTicks + 1) {
                                    this.count = ViewConfig.maxTicks + 1;
                                }

                                this.fillGrid(this.ticks);
                                ActivityRelay.sendCode(6);
                            }
                        }
                    }
                }else if(clientHeadArg.body.requestType == 151) {
                    if(this.header == null) {
                        this.header = new PhoneSymbol();
                    }

                    // The symbol comes from the holder's currently selected stock, not from the
                    // packet.
                    this.header.copyFrom(this.holder.currentStock);
                    MarketInfoResponse MarketInfo = MarketTimeTable.getInstance().findMarket(this.header.head.marketId);
                    // productType 0 selects the five-column layout (kind 1); any other value uses
                    // three columns.
                    this.kind = (MarketInfo.productType == 0)?1:0;
                    this.decimals = MarketInfo.minVolumeUnit;
                    ResponseTrendHead trendhead = new ResponseTrendHead();
                    trendhead.readFrom(dataInputStreamArg);

                    int totalpackagelen = 15;
                    int trendHeadSize = 31;
                    int eachpackagelen = 19;
                    int ntick = 0;

                    // The body is the 15-byte total header, a 31-byte trend header, then 19-byte
                    // ticks. Example: unpackedLength 103 gives (103 - 15 - 31) / 19 = 3.
                    ntick = (clientHeadArg.unpackedLength - totalpackagelen - trendHeadSize) / eachpackagelen;
                    if(ntick > 0) {
                        this.lastVolume = trendhead.minute;
                        int i = 0;
                        // The snapshot replaces all earlier ticks, including pushed ones.
                        this.ticks = new ResponseTick[ntick];

                        for(i = 0; i < ntick; ++i) {
                            this.ticks[i] = new ResponseTick();
                            this.ticks[i].read(dataInputStreamArg);
                        }

                        if(ntick > 0) {
                            lastPrice = this.ticks[ntick - 1].time;
                        } else {
                            lastPrice = this.ticks[0].time;
                        }

                        this.count = ntick;
                        // Five-column markets prefer stepB and fall back to stepA when it is zero;
                        // other markets prefer stepA, then stepB.
                        if(this.kind == 1) {
                            this.priceStep = trendhead.prevSettle;
                            if(this.priceStep == 0.0F) {
                                this.priceStep = trendhead.prevClose;
                            }
                        } else {
                            this.priceStep = trendhead.prevClose;
                            if(this.priceStep == 0.0F) {
                                this.priceStep = trendhead.prevSettle;
                            }
                        }
                    } else {
                        // With no ticks the previous tick array is kept, but count 0 makes
                        // fillGrid draw no rows.
                        this.count = 0;

                        ActivityRelay.setText("\u5f53\u524d\u6ca1\u6709\u6570\u636e\uff01");
                    }

                    // Rebuilt here because kind, and with it the column count, may change with the
                    // market.
                    this.clearGrid();
                    this.buildGrid();
                    this.fillGrid(this.ticks);
                    // Set even when the snapshot had no ticks, so later pushes are accepted.
                    this.ready = true;
                    ActivityRelay.sendCode(87);
                    ActivityRelay.sendCode(6);
                }

                return true;
            }
        } catch (Exception exception) {
            ActivityRelay.sendCode(87);
            exception.printStackTrace();
            Logger.error("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91",exception);
            return true;
        } finally {
            if(dataInputStreamArg != null) {
                try {
                    dataInputStreamArg.close();
                } catch (IOException closeError) {
                    Logger.error("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91", closeError);
                }
            }

        }
    }

    /**
     * Draws up to ViewConfig.rows of the newest ticks, newest in row 1. Returns false for a null
     * array or a count of 0, and true for an empty array without drawing. Needs header set, since
     * its flag gives the price decimals.
     */
    public final boolean fillGrid(ResponseTick[] tickArrayArg) {
        if(tickArrayArg == null) {
            return false;
        } else {
            if(this.grid == null) {
                this.buildGrid();
            }

            if(tickArrayArg.length <= 0) {
                return true;
            } else {
                int len = Math.max(tickArrayArg.length - this.position, 0);
                DateTime tmptime = new DateTime();
                byte decimals = this.header.digits;
                if(this.count <= 0) {
                    return false;
                } else {
                    int totalCols = 3;
                    if(this.kind == 1) {
                        totalCols = 5;
                    }

                    // Walks indices len-1 down to len-rows. Example: 10 ticks and 4 rows draw
                    // indices 9, 8, 7 and 6 into rows 1 to 4. With fewer ticks than rows, the
                    // negative indices are skipped and the lower rows are left untouched.
                    int maxIndexFromRight = len - ViewConfig.rows;
                    int y = 0;
                    len -= 1;
                    String prevTimeString = "";
                    boolean emphasize = false;

                    // newest tick first, one grid row per tick
                    for(; len >= maxIndexFromRight; --len) {
                        if(len >= 0) {
                            ResponseTick curtick = new ResponseTick();
                            DateTime curdate;
                            curtick.copyFrom(tickArrayArg[len]);
                            ++y;
                            long i2 = 0L;
                            int prevtick = tickArrayArg.length;
                            // This is the previous amount used for the delta in columns 3 and 4.
                            // Index 0 has no predecessor and uses 0, so its delta is its full
                            // amount.
                            if(len > 0 && prevtick > len && prevtick > 1) {
                                i2 = tickArrayArg[len - 1].lastTradeAmount;
                            }

                            curdate = new DateTime();
                            curdate.setTime(curtick.time);
                            if(curdate.dayMinutes() >= TrendTime.openMinutes(MarketTimeTable.instance.findMarket(this.header.head.marketId))) {
                                // Column 0 must stay first, because it sets emphasize and columns
                                // 1 to 4 of the same row reuse it.
                                for(int arrMinute = 0; arrMinute < totalCols; ++arrMinute) {
                                    String szTime;
                                    String fgj1;
                                    switch(arrMinute) {
                                        case 0:
                                            tmptime.setTime(curtick.time);
                                            // Shifts the hour by 8 and wraps it into 0-23.
                                            // Example: hour 20 gives (20 + 8 + 24) % 24 = 4.
                                            String hour = DataUtils.padTwoDigits((tmptime.hour + 8 + 24) % 24);
                                            String minute = DataUtils.padTwoDigits(tmptime.minute);
                                            szTime = " " + hour + ":" + minute;
                                            this.grid.cells[y][arrMinute].view.setTextColor(Colors.defaultTextColor);
                                            this.grid.cells[y][arrMinute].view.setText(szTime);
                                            // highlight the row where the displayed time changes
                                            if(!prevTimeString.equals(szTime) && y != 1) {
                                                emphasize = true;
                                                this.grid.cells[y][arrMinute].view.setFillColor(-8618884);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][arrMinute].view.setBold(true);
                                            } else {
                                                emphasize = false;
                                                this.grid.cells[y][arrMinute].view.setFillColor(-16777216);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][arrMinute].view.setBold(false);
                                            }
                                            prevTimeString = szTime;
                                            break;

                                        case 1:
                                            fgj1 = DataUtils.formatDelta(curtick.price, this.priceStep, decimals);
                                            this.grid.cells[y][arrMinute].view.setText(fgj1);
                                            if(emphasize) {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-8618884);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][arrMinute].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-16777216);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][arrMinute].view.setBold(false);
                                            }
                                            break;

                                        case 2:
                                            fgj1 = " ";
                                            if(curtick.marketFlag == 2) {
                                                fgj1 = "+";
                                            } else if(curtick.marketFlag == 1) {
                                                fgj1 = "-";
                                            }

                                            // A zero quantity is shown as "-". The sign prefix
                                            // follows marketFlag: 2 gives "+", 1 gives "-", any
                                            // other value a space.
                                            szTime = DataUtils.formatScaled(curtick.lastTradeQty, 0, true, this.decimals);
                                            if(szTime.equals("0")) {
                                                szTime = "-";
                                            }

                                            szTime = fgj1 + szTime;
                                            this.grid.cells[y][arrMinute].view.setText(szTime);
                                            if(emphasize) {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-8618884);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][arrMinute].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-16777216);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][arrMinute].view.setBold(false);
                                            }
                                            break;

                                        case 3:
                                            long i1 = curtick.lastTradeAmount;
                                            // Change in lastTradeAmount against the older
                                            // neighbouring tick.
                                            szTime = " " + String.valueOf(i1 - i2);
                                            this.grid.cells[y][arrMinute].view.setTextColor(-256);
                                            this.grid.cells[y][arrMinute].view.setText(szTime);
                                            if(emphasize) {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-8618884);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][arrMinute].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-16777216);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][arrMinute].view.setBold(false);
                                            }
                                            break;

                                        case 4:
                                            long volu = curtick.lastTradeQty;
                                            long chic = curtick.lastTradeAmount - i2;
                                            byte tmpflg = curtick.marketFlag;
                                            fgj1 = "-";
                                            // The label compares the amount change chic with the
                                            // quantity volu. A zero change picks by flag alone. A
                                            // chic equal to volu or -volu picks regardless of
                                            // flag. Other changes below volu pick by sign and
                                            // flag, and a change above volu keeps "-".
                                            if(chic == 0L) {
                                                if(tmpflg == 1) {
                                                    fgj1 = "\u7a7a\u6362";
                                                } else if(tmpflg == 2) {
                                                    fgj1 = "\u591a\u6362";
                                                }
                                            } else if(volu == chic) {
                                                fgj1 = "\u53cc\u5f00";
                                            } else if(volu == -chic) {
                                                fgj1 = "\u53cc\u5e73";
                                            } else if(chic < volu) {
                                                if(chic <= 0L) {
                                                    if(chic < 0L) {
                                                        if(tmpflg == 1) {
                                                            fgj1 = "\u591a\u5e73";
                                                        } else if(tmpflg == 2) {
                                                            fgj1 = "\u7a7a\u5e73";
                                                        }
                                                    }
                                                } else if(tmpflg == 1) {
                                                    fgj1 = "\u7a7a\u5f00";
                                                } else if(tmpflg == 2) {
                                                    fgj1 = "\u591a\u5f00";
                                                }
                                            }

                                            String fgj3 = null;
                                            // The prefix sign follows marketFlag the same way as
                                            // in column 2.
                                            switch(tmpflg) {
                                                case 1:
                                                    fgj3 = "-";
                                                    break;

                                                case 2:
                                                    fgj3 = "+";
                                                    break;

                                                default:
                                                    fgj3 = " ";
                                            }

                                            fgj1 = fgj3 + fgj1;
                                            this.grid.cells[y][arrMinute].view.setText(fgj1);
                                            if(emphasize) {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-8618884);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL_AND_STROKE);
                                                this.grid.cells[y][arrMinute].view.setBold(true);
                                            } else {
                                                this.grid.cells[y][arrMinute].view.setFillColor(-16777216);
                                                this.grid.cells[y][arrMinute].view.setStyle(Paint.Style.FILL);
                                                this.grid.cells[y][arrMinute].view.setBold(false);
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
        this.position = Math.max(0, Math.min(value, this.ticks == null ? 0 : this.ticks.length - 1));
        this.reload();
    }

    public final GridTable getGrid() {
        return this.grid;
    }

    public final ResponseTick[] getTicks() {
        return this.ticks;
    }

    /**
     * Clears the view when a trading window is open now but the last snapshot tick is older than
     * its start, so the previous session's ticks stop showing. lastPrice is static and holds the
     * time from whichever instance read a snapshot last.
     */
    public final void checkExpiry() {
        if(this.header != null && this.grid != null) {
            DateTime curdate = new DateTime();
            curdate.setTime(lastPrice);
            long mintis = TrendTime.toSeconds(curdate);
            short marketCode = this.header.head.marketId;
            MarketInfoResponse productfo = MarketTimeTable.instance.findMarket(marketCode);
            TrendCallback tpl = TrendTime.tradingRange(Clock.now, productfo);
            long startTime = tpl.start;
            long endTime = tpl.end;
            DateTime dnow = new DateTime();
            dnow.setTime(Clock.now);
            long nowMin = TrendTime.toSeconds(dnow);
            // trading session is open but the last tick is from before it started
            boolean flag = startTime <= nowMin && nowMin < endTime && mintis < startTime;
            if(flag) {
                this.clearGrid();
                this.ticks = null;
                this.buildGrid();
                ActivityRelay.sendCode(6);
            }

        }
    }
}

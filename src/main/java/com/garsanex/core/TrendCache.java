/*
 * Keeps the intraday minute trend of one symbol as parallel price, average, volume and holding
 * arrays in data, and reports changes to the views through ActivityRelay codes. init() sizes an
 * empty trend from the market's session table. processTrendCache() restores a stored snapshot and
 * requests only the minutes after it. processPacket() handles server replies: type 152 lays out or
 * appends trend points and then subscribes to real-time prices, type 250 pushes extend or update
 * the newest point, and type 153 updates the selected quote. saveCache() writes count, lastMinute,
 * tradeDate and data to QuoteStore, and checkExpiry() deletes snapshots from an earlier trading
 * period. setRequest() must be called before a trend reply or extendToSession() is handled, since
 * both read the request.
 */
package com.garsanex.core;

import com.market.protocol.CellPacket;
import com.market.protocol.ClientHead;
import com.market.protocol.Clock;
import com.market.protocol.FuturesNowData;
import com.market.protocol.MarketInfoResponse;
import com.market.protocol.MarketTimeTable;
import com.market.protocol.PhoneQuotePush;
import com.market.protocol.PhoneSymbol;
import com.market.protocol.PriceReqHead;
import com.market.protocol.RequestTrendHead;
import com.market.protocol.ResponseTrendHead;
import com.market.protocol.Symbol;
import com.market.protocol.TrendCallback;
import com.market.protocol.TrendData;
import com.market.protocol.TrendPoint;
import com.garsanex.cache.QuoteBook;
import com.garsanex.cache.QuoteStore;
import com.garsanex.cache.TrendSnapshot;
import com.garsanex.core.trend.TrendMath;
import com.garsanex.core.trend.TrendTime;
import com.util.DataUtils;
import com.util.DateTime;
import com.view.ActivityRelay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

public final class TrendCache {
   public PhoneSymbol symbol;
   public MarketInfoResponse marketInfo;
   public TrendData data;
   /**
    * Number of filled slots at the front of the arrays in data; slot count - 1 holds the newest
    * point, and lastMinute gives its minute of day.
    */
   public int count;
   /**
    * Minute-of-day bounds that init() takes from the open of the first session and the close of
    * the last one.
    */
   public int sessionStart;
   public int sessionEnd;
   /**
    * Result of QuoteProcess.isSpecialCode for the market's product type, set when a trend reply
    * arrives. It picks which previous price becomes the reference and whether pushes store total
    * holding or turnover.
    */
   private int priceMode;
   private int totalMinutes;
   /**
    * Parameters of the last trend request, set through setRequest(). processPacket and
    * extendToSession read its timeType, startMinute, time and specificDay, so it must be set
    * before a type 152 reply is handled.
    */
   RequestTrendHead request = null;
   private TrendCallback times = null;
   /**
    * Set once real-time prices have been requested or a type 153 reply has arrived; type 250
    * pushes are refused while it is false.
    */
   public boolean subscribed = false;
   /**
    * Slot count of the trend arrays. init() replaces the default with the market's total trading
    * minutes, and the push path clamps count to it.
    */
   public int capacity = 1440;
   /**
    * Minute of day of the newest point; pushes measure elapsed trading minutes from it. While it
    * is 0, the next push only records its own minute here.
    */
   private int lastMinute = 0;
   /**
    * Date of the trend as given by the response's time field; together with lastMinute it gives
    * the time that is tested for staleness.
    */
   public int tradeDate = 0;
   public QuoteProcess quoteProcess;
   /**
    * Created by extendToSession and stopped through cancelTimer(); it is null whenever no refresh
    * task is scheduled.
    */
   Timer timer = null;
   RefreshTask refreshTask = null;
   private static TrendCache instance = null;

   /**
    * The constructor only stores the process. init() must run before replies are handled, because
    * init() sets symbol, the session bounds and data.
    */
   public TrendCache(QuoteProcess process) {
      this.quoteProcess = process;
   }

   // Pads the trend up to the number of points the whole session currently covers, repeating the last point.
   static void extendToSession(TrendCache cache) {
      int points = TrendMath.countPoints(cache.marketInfo, cache.sessionStart, cache.sessionEnd, !cache.quoteProcess.isTrendFull, cache.request.specificDay);
      // Nothing happens unless the session now covers more points than are held. For count 30 and
      // points 33, slots 32, 31 and 30 get copies of slot 29, and count becomes 33. Slot count - 1
      // is read, so count must be at least 1 here.
      if (points > cache.count) {
         cache.cancelTimer();
         for (int index = points - 1; index >= cache.count; index--) {
            // Slots past the array length are skipped, but count is still raised to points below.
            if (cache.data.volumes.length > index) {
               cache.data.volumes[index] = cache.data.volumes[cache.count - 1];
               cache.data.prices[index] = cache.data.prices[cache.count - 1];
               cache.data.averages[index] = cache.data.averages[cache.count - 1];
               cache.data.holdings[index] = cache.data.holdings[cache.count - 1];
            }
         }
         cache.count = points;
         // The timer was just cancelled, so this restarts it, but only while the trend is not
         // marked full. RefreshTask first runs after 120000 ms and then every 1000 ms.
         if (!cache.quoteProcess.isTrendFull && cache.timer == null) {
            cache.timer = new Timer();
            cache.refreshTask = new RefreshTask(cache);
            cache.timer.schedule(cache.refreshTask, 120000L, 1000L);
         }
      }
      ActivityRelay.sendCode(6);
   }

   /**
    * Tells whether a cached trend belongs to an earlier trading period. It is true only while the
    * clock is inside the market's current trading range and the cached time lies before that range
    * starts. For start 100, end 200 and now 150, a cache at 90 is expired and one at 120 is not.
    * Outside the range nothing counts as expired.
    */
   private static boolean isExpired(long cachedSeconds, int marketId) {
      MarketInfoResponse mkt = MarketTimeTable.instance.findMarket(marketId);
      TrendCallback range = TrendTime.tradingRange(Clock.now, mkt);
      long marketStart = range.start;
      long marketEnd = range.end;
      DateTime dateTime = new DateTime();
      dateTime.setTime(Clock.now);
      long currentSeconds = TrendTime.toSeconds(dateTime);
      if (marketStart <= currentSeconds && currentSeconds < marketEnd && cachedSeconds < marketStart) {
         return true;
      }

      return false;
   }

   /**
    * Subscribes the held symbol to real-time prices, using a one-element Symbol array copied from
    * its head.
    */
   private void sendRequest() {
      Symbol[] arr = new Symbol[1];

      for(int index = 0; index < 1; index++) {
         arr[index] = new Symbol();
         arr[index].copyFrom(this.symbol.head);
      }

      // subscribed is raised before the request, so type 250 pushes that answer it are not
      // refused.
      this.subscribed = true;
      this.quoteProcess.requestRealPrice(arr, 1);
   }

   /**
    * Prepares an empty trend for quoteProcess.currentStock. It reads that market's sessions, sets
    * capacity to the market's trading minutes and allocates data at that size. The mode value set
    * here is the one checkExpiry() tests before it reinitialises.
    */
   public final void init() {
      this.quoteProcess.currentMode = 33792;
      this.symbol = this.quoteProcess.currentStock;
      this.marketInfo = MarketTimeTable.getInstance().findMarket(this.symbol.head.marketId);
      // For an unknown market this sends code 87. symbol is already replaced, but the previous
      // sessions, capacity and data stay as they were.
      if(this.marketInfo == null) {
         ActivityRelay.sendCode(87);
      } else {
         byte sessionCount = this.marketInfo.sessionCount;
         this.sessionStart = this.marketInfo.sessions[0].openTime;
         // The market must list at least one session, since index sessionCount - 1 is read.
         this.sessionEnd = this.marketInfo.sessions[sessionCount - 1].closeTime;
         this.totalMinutes = TrendMath.totalMinutes(this.marketInfo);
         this.capacity = this.totalMinutes;
         // ColumnCatalog.pointCapacity is static, so every TrendData built here or in
         // processPacket gets the size of the market initialised most recently.
         ColumnCatalog.pointCapacity = this.capacity;
         this.count = 0;
         this.data = null;
         this.lastMinute = 0;
         this.data = new TrendData(ColumnCatalog.pointCapacity);
         // A selected quote is created only when none exists, so an existing quote object is kept
         // across symbols.
         if(this.quoteProcess.selectedQuote == null) {
            this.quoteProcess.selectedQuote = new FuturesNowData();
         }

      }
   }

   /** Days back from today the trend is asked for (0 = today). */
   public int dayOffset = 0;

   /** Forgets the trend held, so the next request starts it anew. */
   public final void clear() {
      this.cancelTimer();
      this.data = null;
      this.count = 0;
      this.lastMinute = 0;
      this.tradeDate = 0;
      this.subscribed = false;
   }

   public final void setRequest(RequestTrendHead head) {
      this.request = head;
   }

   public final void setTimes(TrendCallback times) {
      this.times = times;
   }

   /**
    * Restores the trend for sym from QuoteStore instead of asking the server. It returns false
    * when there is no snapshot, when the snapshot is stale (it is then deleted), or when the
    * snapshot or cached quote is empty; even then, a cached quote that was found becomes the
    * selected quote. On success it replaces the held symbol, data, count, tradeDate and lastMinute
    * from the snapshot and requests only the rest of the session.
    */
   public final boolean processTrendCache(PhoneSymbol sym) {
      System.out.println("----JQuoteDataTrend.processTrendCacheData(PhoneSymbolEx)----");
      System.out.println("----处理走势缓存----");
      boolean result = true;
      ActivityRelay.sendCode(65);
      FuturesNowData cachedFutures = QuoteStore.instance.toNowData(sym.head);
      TrendSnapshot snapshot = QuoteStore.instance.loadTrend(sym.head);
      if(snapshot == null) {
         if(cachedFutures != null) {
            this.quoteProcess.selectedQuote = cachedFutures;
         }

         result = false;
      } else {
         TrendData cachedData = snapshot.getData();
         int cachedCount = snapshot.getCount();
         int cachedDate = snapshot.getDate();
         int cachedMinute = snapshot.getLastMinute();
         DateTime dateTime = new DateTime();
         dateTime.setTime(cachedDate);
         // The snapshot's time is its date converted by TrendTime.toSeconds plus lastMinute * 60;
         // for example, minute 600 adds 36000.
         long cachedSeconds = TrendTime.toSeconds(dateTime) + cachedMinute * 60;
         // Staleness is judged with the market of this.symbol, the symbol held before sym is
         // adopted.
         boolean isStale = isExpired(cachedSeconds, this.symbol.head.marketId);
         if(isStale) {
            QuoteStore.instance.removeTrend(sym.head);
            if(cachedFutures != null) {
               this.quoteProcess.selectedQuote = cachedFutures;
            }

            result = false;
         } else if(cachedFutures != null && cachedData != null && cachedCount > 0) {
            this.symbol = null;
            this.quoteProcess.selectedQuote = null;
            this.data = null;
            this.symbol = sym;
            this.quoteProcess.selectedQuote = cachedFutures;
            this.data = cachedData;
            this.count = cachedCount;
            this.tradeDate = cachedDate;
            this.lastMinute = cachedMinute;
            // When a snapshot's last minute still equals the session start, the real last minute
            // is rebuilt from the point count. For count 31, that is sessionStart advanced by 30
            // trading minutes.
            if(this.lastMinute == this.sessionStart) {
               MarketTimeTable.getInstance();
               this.lastMinute = MarketTimeTable.addTradingMinutes(this.sessionStart, this.count - 1, this.marketInfo);
            }

            // The rest of the session is requested only when the last minute lies inside the
            // session and before its final minute; otherwise the cached trend is shown as it is.
            // The request is made while holding this object's monitor, the same one cancelTimer()
            // uses.
            if(this.lastMinute >= this.sessionStart && this.lastMinute < this.sessionEnd - 1) {
               synchronized(this) {
                  this.quoteProcess.requestTrendNewServer(this.symbol, this.lastMinute, this.sessionEnd, 1);
               }
            }

            ActivityRelay.sendCode(87);
            ActivityRelay.sendCode(6);
            ActivityRelay.sendCode(89);
         } else {
            result = false;
         }
      }

      return result;
   }

   /**
    * Decodes one server reply from in according to its request type. It returns false only for a
    * push that arrives before subscribed is set. Every other case returns true, including unknown
    * types and any exception. The stream is closed on every return, so the caller must not read
    * from it afterwards.
    */
   public final boolean processPacket(DataInputStream in, ClientHead head) {
      System.out.println("------JQuoteDataTrend.onProcess()------");

      try {
         if(head.body.requestType == 152) {
            ResponseTrendHead response = new ResponseTrendHead();
            response.readFrom(in);
            boolean needRefresh;
            // A reply for a symbol other than the held one sends code 87, leaves its points unread
            // and does not subscribe.
            if(response.symbol.isSameSymbol(this.symbol.head)) {
               // each point record is 18 bytes after the packet and trend headers
               int pointCount = (head.unpackedLength - 15 - 31) / 18;
               // A length of 406 gives (406 - 46) / 18 = 20 points, and the integer division drops
               // any leftover bytes. A negative count throws, and the catch below turns that into
               // code 87.
               if(pointCount < 0) {
                  throw new IOException("invalid trend packet length");
               }

               // points are collected as they are read, so storage follows the data actually received
               Vector received = new Vector();
               for(int index = 0; index < pointCount; ++index) {
                  TrendPoint point = new TrendPoint();
                  point.readFrom(in);
                  received.addElement(point);
               }

               TrendPoint[] points = new TrendPoint[received.size()];
               received.copyInto(points);

               // The packet id sets the mode: 1 appends to the held trend, and any other value
               // replaces it.
               int mode = head.body.packetId;
               System.out.println("------JQuoteDataTrend.processQuoteData()------");
               // A reply with no points leaves data, count and lastMinute unchanged, but it still
               // leads to a subscription below.
               if(pointCount > 0) {
                  this.priceMode = QuoteProcess.isSpecialCode(this.marketInfo.productType);
                  float referencePrice;
                  // Mode 0 prefers the previous close and falls back to the previous settlement
                  // when the close is zero; other modes try them in the reverse order.
                  if(this.priceMode == 0) {
                     referencePrice = response.prevClose;
                     if(referencePrice == 0.0F) {
                        referencePrice = response.prevSettle;
                     }
                  } else {
                     referencePrice = response.prevSettle;
                     if(referencePrice == 0.0F) {
                        referencePrice = response.prevClose;
                     }
                  }

                  int startMinute;
                  int endMinute;
                  // Resolves the requested range to start and end minutes. timeType 0 gives both
                  // directly. timeType 1 derives the end from startMinute and request.time. Any
                  // other value treats startMinute as the end and derives the start.
                  if(this.request.timeType == 0) {
                     startMinute = this.request.startMinute;
                     endMinute = this.request.time;
                  } else if(this.request.timeType == 1) {
                     startMinute = this.request.startMinute;
                     endMinute = TrendTime.endOf(this.marketInfo, startMinute, this.request.time, this.sessionStart);
                  } else {
                     endMinute = this.request.startMinute;
                     startMinute = TrendTime.startOf(this.marketInfo, endMinute, this.request.time, this.sessionStart);
                  }

                  // newCount is how many points the range should hold. It is at least 1, so a slot
                  // always exists.
                  int newCount = TrendMath.countPoints(this.marketInfo, startMinute, endMinute, !this.quoteProcess.isTrendFull, this.request.specificDay);
                  if(newCount == 0) {
                     newCount = 1;
                  }

                  TrendPoint[] filled;
                  // When the server sent a different number of points than the range needs, the
                  // points are laid out minute by minute into exactly newCount slots; otherwise
                  // they are used as sent.
                  if(newCount != pointCount) {
                     MarketInfoResponse market = this.marketInfo;
                     boolean extended = !this.quoteProcess.isTrendFull;
                     int specificDay = this.request.specificDay;
                     int length = points.length;
                     filled = new TrendPoint[newCount];

                     for(int index = 0; index < newCount; ++index) {
                        filled[index] = new TrendPoint();
                     }

                     byte sessionCount = market.sessionCount;
                     DateTime now = new DateTime();
                     now.setTime(Clock.now);
                     int lastAllowed;
                     // In extended mode, minutes after the current wall-clock minute are left out.
                     // Before the market opens, the last session's close is the limit instead.
                     // When the clock and the requested day have different day numbers (integer
                     // division by 86400), the limit moves back by 1440 minutes.
                     if(extended) {
                        int hourMinutes = now.hour * 60;
                        lastAllowed = now.minute + hourMinutes;
                        if(lastAllowed < market.openTime) {
                           lastAllowed = market.sessions[sessionCount - 1].closeTime;
                        } else if(Clock.now / 86400 != specificDay / 86400) {
                           lastAllowed -= 1440;
                        }
                     } else {
                        lastAllowed = endMinute;
                     }

                     // fill minutes the server did not send with the last received point and zero volume
                     int previous = 0;
                     // source is the next received point to match, and previous is the last one
                     // used. For received minutes 540, 541 and 543 over the range 540..543, the
                     // slots get 540, 541, a copy of 541 relabelled 542 with volume 0, and then
                     // 543. On a miss, source is kept for the next minute. Slots that no minute
                     // reaches keep the values of a new TrendPoint.
                     int source = 0;
                     int target = 0;
                     for(int session = 0; session < sessionCount; ++session) {
                        short sessionOpen = market.sessions[session].openTime;
                        short sessionClose = market.sessions[session].closeTime;

                        // Each session rescans the whole range, and the bounds test keeps only the
                        // minutes inside that session, so slots are filled in session order.
                        for(int minute = startMinute; minute <= endMinute; ++minute) {
                           if(minute <= lastAllowed && minute >= sessionOpen && minute < sessionClose) {
                              // Once every received point has been used, source stays on the last
                              // one.
                              if(source >= length) {
                                 source = length - 1;
                              }

                              int next;
                              if(minute == points[source].minute) {
                                 filled[target].copyFrom(points[source]);
                                 next = source + 1;
                              } else {
                                 filled[target].copyFrom(points[previous]);
                                 filled[target].minute = (short)minute;
                                 filled[target].volume = 0L;
                                 next = source;
                                 source = previous;
                              }

                              ++target;
                              previous = source;
                              source = next;
                           }
                        }
                     }
                  } else {
                     newCount = pointCount;
                     filled = points;
                  }

                  // capacity is replaced here only when init() left it at zero or below.
                  if(this.capacity <= 0) {
                     this.capacity = newCount;
                  }

                  // An empty trend takes the new count before the append or replace below.
                  if(this.count == 0) {
                     this.count = newCount;
                  }

                  // Appending writes point i to slot count + i - 1, so the first received point
                  // overwrites the current last slot. For count 30 and 5 new points, slots 29 to
                  // 33 are written and count becomes 34. The extremes are widened point by point
                  // instead of being rescanned.
                  if(mode == 1) {
                     for(int index = 0; index < newCount; ++index) {
                        if(this.count > 0) {
                           this.data.volumes[this.count + index - 1] = filled[index].volume;
                           this.data.prices[this.count + index - 1] = filled[index].price;
                           this.data.averages[this.count + index - 1] = filled[index].avgPrice;
                           this.data.holdings[this.count + index - 1] = filled[index].holding;
                           this.data.maxPrice = Math.max(this.data.maxPrice, this.data.prices[this.count + index - 1]);
                           this.data.minPrice = Math.min(this.data.minPrice, this.data.prices[this.count + index - 1]);
                           this.data.maxVolume = Math.max(this.data.maxVolume, this.data.volumes[this.count + index - 1]);
                           this.data.maxHolding = Math.max(this.data.maxHolding, this.data.holdings[this.count + index - 1]);
                           this.data.minHolding = Math.min(this.data.minHolding, this.data.holdings[this.count + index - 1]);
                        }
                     }

                     this.count = this.count + newCount - 1;
                  } else {
                     // Replacing starts a new TrendData sized by ColumnCatalog.pointCapacity.
                     // minPrice and minHolding start at 1.0E8 and the maxima at 0, so the first
                     // point sets all of them.
                     this.data = null;
                     this.data = new TrendData(ColumnCatalog.pointCapacity);
                     this.data.type = this.quoteProcess.currentMode;
                     this.count = newCount;
                     this.data.referencePrice = referencePrice;
                     this.data.accVolume = 0L;
                     this.data.totalVolume = 0L;
                     this.data.maxPrice = 0.0F;
                     this.data.minPrice = 1.0E8F;
                     this.data.maxVolume = 0L;
                     this.data.maxHolding = 0.0D;
                     this.data.minHolding = 1.0E8D;
                     this.data.basePrice = referencePrice;
                     this.data.extraVolume = 0L;
                     this.data.lastIndex = 0L;

                     for(int index = 0; index < this.count; ++index) {
                        this.data.volumes[index] = filled[index].volume;
                        this.data.prices[index] = filled[index].price;
                        this.data.averages[index] = filled[index].avgPrice;
                        this.data.holdings[index] = filled[index].holding;
                        this.data.maxPrice = Math.max(this.data.maxPrice, this.data.prices[index]);
                        this.data.minPrice = Math.min(this.data.minPrice, this.data.prices[index]);
                        this.data.maxVolume = Math.max(this.data.maxVolume, this.data.volumes[index]);
                        this.data.maxHolding = Math.max(this.data.maxHolding, this.data.holdings[index]);
                        this.data.minHolding = Math.min(this.data.minHolding, this.data.holdings[index]);
                     }
                  }

                  // tradeDate, lastMinute and latestPrice come from the response time and the last
                  // laid-out point, and later pushes continue from there.
                  if(this.count != 0) {
                     this.tradeDate = response.time;
                     this.lastMinute = filled[filled.length - 1].minute;
                     this.data.latestPrice = this.data.prices[this.count - 1];
                  }
               }

               ActivityRelay.sendCode(87);
               ActivityRelay.sendCode(6);
               needRefresh = true;
            } else {
               ActivityRelay.sendCode(87);
               needRefresh = false;
            }

            // Only a reply for the held symbol subscribes to real-time pushes; the cache update
            // below runs in both cases.
            if(needRefresh) {
               this.sendRequest();
               ActivityRelay.sendCode(6);
               ActivityRelay.sendCode(89);
            }

            this.quoteProcess.pushCacheUpdate();
            ActivityRelay.sendCode(87);
            return true;
         }

         if(head.body.requestType == 250) {
            // A push that arrives before subscription is refused with false, the only false this
            // method returns.
            if(!this.subscribed) {
               return false;
            }

            this.marketInfo = MarketTimeTable.getInstance().findMarket(this.symbol.head.marketId);
            DateTime now = new DateTime();
            now.setNow();
            int hourMinutes = now.hour * 60;
            // At the exact minute the first session opens, the push is dropped and
            // requestTrendData() is called instead.
            if(now.minute + hourMinutes == this.marketInfo.sessions[0].openTime) {
               this.quoteProcess.requestTrendData();
               return true;
            }

            PhoneQuotePush push = new PhoneQuotePush();
            // remaining counts the body bytes after the 15 header bytes, and records are read
            // until it reaches exactly 0. The same push object is reused for every record, so the
            // code below works on its state after the last read.
            int remaining = head.unpackedLength - 15;
            if(remaining != 0) {
               boolean done = false;
               while(!done) {
                  push.readWithHeader(in, this.symbol);
                  remaining -= push.structSize;
                  if(remaining == 0) {
                     done = true;
                  }
               }

               update: {
                  // A push for another symbol changes nothing.
                  if(push.head.isSameSymbol(this.symbol.head)) {
                     // count is raised to 1 so that slot count - 1 exists for the updates below.
                     if(this.count <= 0) {
                        this.count = 1;
                     }

                     FuturesNowData nowData = this.quoteProcess.selectedQuote;
                     nowData.applyDelta(push);
                     this.quoteProcess.selectedQuote.applyDelta(push);
                     int updateTime = nowData.updateTime;
                     DateTime dt = new DateTime();
                     dt.setTime(updateTime);
                     short hour = (short)dt.hour;
                     short minute = (short)dt.minute;
                     // This is the minute of day of the quote's update time; adding 24 and 60
                     // keeps the modulo results in range. For example, 14:35 gives 875.
                     short currentMinute = (short)((hour + 24) % 24 * 60 + (minute + 60) % 60);
                     // Updates stamped after the last session closes are ignored.
                     if(currentMinute <= this.sessionEnd) {
                        float lastPrice = push.latestPrice;
                        // A zero last price is replaced by the newest stored price; if nothing is
                        // stored yet, the update is abandoned.
                        if(lastPrice == 0.0F) {
                           if(this.count <= 0) {
                              break update;
                           }

                           lastPrice = this.data.prices[this.count - 1];
                        }

                        float average = nowData.settlePrice;
                        long total = nowData.totalVolume;
                        long volume = nowData.currentVolume;
                        this.data.latestPrice = lastPrice;
                        double holding;
                        // Mode 1 stores total holding in the holdings series, and other modes
                        // store turnover, which passes through TrendMath.newestShare.
                        if(this.priceMode == 1) {
                           holding = nowData.totalHolding;
                        } else {
                           holding = nowData.turnover;
                        }

                        // A push is placed only when a previous minute, a non-zero current minute
                        // and a non-zero settle price are all known. Otherwise it only records
                        // currentMinute, so the next push can measure from it.
                        if(this.lastMinute != 0 && currentMinute != 0 && average != 0.0F) {
                           if(nowData.hasTrade == 0) {
                              volume = 0L;
                           }

                           int previousCount = this.count;
                           MarketTimeTable.getInstance();
                           // elapsed is the number of trading minutes from the newest point to
                           // this push. A value of 0 updates that point in place, a negative value
                           // drops the push, and a positive value opens new slots.
                           int elapsed = MarketTimeTable.tradingMinutesBetween(this.lastMinute, currentMinute, this.marketInfo);
                           if(elapsed != 0) {
                              if(elapsed <= 0) {
                                 break update;
                              }

                              // The step is clamped to capacity. With count 10 and elapsed 3,
                              // slots 10 and 11 repeat the previous values with zero volume, slot
                              // 12 takes this push and count becomes 13.
                              int step = elapsed > this.capacity ? this.capacity : elapsed;
                              int newCount = this.count + step;
                              if(newCount <= this.capacity) {
                                 for(int index = this.count; index < newCount - 1; ++index) {
                                    this.data.volumes[index] = 0L;
                                    this.data.prices[index] = this.data.prices[index - 1];
                                    this.data.averages[index] = this.data.averages[index - 1];
                                    this.data.totalVolume = this.data.totalVolume;
                                    this.data.holdings[index] = this.data.holdings[index - 1];
                                 }

                                 this.data.prices[newCount - 1] = lastPrice;
                                 this.data.volumes[newCount - 1] = volume;
                                 this.data.averages[newCount - 1] = average;
                                 if(this.priceMode == 1) {
                                    this.data.holdings[newCount - 1] = holding;
                                 } else {
                                    this.data.holdings[newCount - 1] = TrendMath.newestShare(holding, this.data.holdings, newCount);
                                 }

                                 this.data.totalVolume = total;
                                 this.count = newCount;
                              } else {
                                 // buffer full: shift the oldest points out and pad the gap minutes with the last known values and no volume
                                 float previousPrice = this.data.prices[this.count - 1];
                                 float previousAverage = this.data.averages[this.count - 1];
                                 double previousHolding = this.data.holdings[this.count - 1];
                                 long previousTotal = this.data.totalVolume;
                                 // shift is how many of the oldest points drop out. With capacity
                                 // 240, count 240 and elapsed 2, shift is 2: slots 2..239 move to
                                 // 0..237, slot 238 is padded and slot 239 takes the push, so
                                 // count stays at 240. When shift reaches count, every slot except
                                 // the last is padded.
                                 int shift = newCount - this.capacity;
                                 int index;
                                 if(shift < this.count) {
                                    for(int from = shift; from < this.count; ++from) {
                                       this.data.prices[from - shift] = this.data.prices[from];
                                       this.data.averages[from - shift] = this.data.averages[from];
                                       this.data.volumes[from - shift] = this.data.volumes[from];
                                       this.data.holdings[from - shift] = this.data.holdings[from];
                                    }

                                    index = this.count - shift;
                                 } else {
                                    index = 0;
                                 }

                                 while(index < this.capacity - 1) {
                                    this.data.prices[index] = previousPrice;
                                    this.data.volumes[index] = 0L;
                                    this.data.averages[index] = previousAverage;
                                    this.data.totalVolume = previousTotal;
                                    this.data.holdings[index] = previousHolding;
                                    ++index;
                                 }

                                 this.data.prices[this.capacity - 1] = lastPrice;
                                 this.data.volumes[this.capacity - 1] = volume;
                                 this.data.averages[this.capacity - 1] = average;
                                 this.data.holdings[this.capacity - 1] = TrendMath.newestShare(holding, this.data.holdings, this.count);
                                 this.data.totalVolume = total;
                                 this.count = this.capacity;
                              }
                           } else {
                              // For the same minute, the price, settle price, total and holding
                              // are overwritten, and the push's current volume is added to that
                              // minute's volume.
                              this.data.prices[this.count - 1] = lastPrice;
                              this.data.volumes[this.count - 1] += volume;
                              this.data.averages[this.count - 1] = average;
                              this.data.totalVolume = total;
                              if(this.priceMode == 1) {
                                 this.data.holdings[this.count - 1] = holding;
                              } else {
                                 this.data.holdings[this.count - 1] = TrendMath.newestShare(holding, this.data.holdings, this.count);
                              }
                           }

                           this.lastMinute = currentMinute;

                           // The extremes are only widened, never reset. Zero prices and holdings
                           // are skipped for the minima, so padded or empty slots do not pull them
                           // down to 0.
                           for(int index = 0; index < this.count; ++index) {
                              if(this.data.prices[index] > 0.0F) {
                                 this.data.minPrice = Math.min(this.data.minPrice, this.data.prices[index]);
                              }

                              this.data.maxPrice = Math.max(this.data.maxPrice, this.data.prices[index]);
                              this.data.maxVolume = Math.max(this.data.maxVolume, this.data.volumes[index]);
                              if(this.data.holdings[index] > 0.0D) {
                                 this.data.minHolding = Math.min(this.data.minHolding, this.data.holdings[index]);
                              }

                              this.data.maxHolding = Math.max(this.data.maxHolding, this.data.holdings[index]);
                           }

                           // lastIndex marks the slot that was newest before this push, and is
                           // never below 0.
                           this.data.lastIndex = previousCount - 1;
                           if(this.data.lastIndex < 0L) {
                              this.data.lastIndex = 0L;
                           }

                           ActivityRelay.sendCode(6);
                           ActivityRelay.sendCode(89);
                        } else {
                           this.lastMinute = currentMinute;
                        }
                     }
                  }
               }
            }

            return true;
         }

         if(head.body.requestType == 153) {
            // A price snapshot also counts as a subscription, so pushes are accepted after it.
            this.subscribed = true;
            PriceReqHead reqHead = new PriceReqHead();
            reqHead.read(in);
            boolean done = false;
            // remaining excludes the 15 header bytes and the 2 further bytes subtracted here.
            // Cells are read until their dataLength values add up to exactly that amount, and
            // cells with a negative length are not kept.
            int remaining = head.unpackedLength - 15 - 2;
            Vector packets = new Vector();

            while(!done) {
               CellPacket packet = new CellPacket();
               packet.readFrom(in, reqHead.fetchDetail, this.symbol);
               remaining -= packet.head.dataLength;
               if(packet.head.dataLength >= 0) {
                  packets.addElement(packet);
               }

               if(remaining == 0) {
                  done = true;
               }
            }

            int size = packets.size();
            new CellPacket();

            for(int index = 0; index < size; ++index) {
               CellPacket packet = (CellPacket)packets.elementAt(index);
               // Cells are applied only while the held symbol is still the process's current
               // stock, so a reply that arrives after a symbol change updates nothing.
               if(this.symbol.head.isSameSymbol(this.quoteProcess.currentStock.head)) {
                  this.quoteProcess.selectedQuote.applyMessage(packet);
                  System.out.println("----一个商品行情----");
                  System.out.println(this.quoteProcess.selectedQuote.toString());
               }
            }

            ActivityRelay.sendCode(6);
            ActivityRelay.sendCode(89);
            packets.removeAllElements();
            return true;
         }
      } catch (Exception e) {
         // Any failure during decoding, including the invalid length above, sends code 87 and
         // still reports the reply as handled.
         ActivityRelay.sendCode(87);
         e.printStackTrace();
         return true;
      } finally {
         // The stream is closed on every path, including the early returns above.
         if(in != null) {
            try {
               in.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

      return true;
   }

   /**
    * Synchronized on this object, like the request in processTrendCache. Setting timer to null
    * lets extendToSession create a new one.
    */
   public final void cancelTimer() {
      synchronized(this) {
         if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.refreshTask = null;
         }
      }
   }

   /**
    * Stores the selected quote under the held symbol only when its code does not trim to "". It
    * then always stores a snapshot of data, count, lastMinute and tradeDate, the four values
    * processTrendCache reads back.
    */
   public final void saveCache() {
      if(!DataUtils.bytesToTrimmedString(this.quoteProcess.selectedQuote.base.head.code).equals("")) {
         QuoteStore.instance.updateSymbol(this.symbol, this.quoteProcess.selectedQuote);
      }

      TrendSnapshot snapshot = new TrendSnapshot();
      snapshot.setData(this.data, this.count, this.lastMinute, this.tradeDate);
      QuoteStore.instance.saveTrend(this.symbol, snapshot);
   }

   /**
    * Deletes stored trend snapshots whose time falls before the current trading range of their
    * market, then checks the held trend the same way. When the dropped snapshot is the held
    * symbol's, or the held trend itself is stale, and the mode set by init() is still current, the
    * trend is reset and real-time prices are requested again.
    */
   public final void checkExpiry() {
      (new DateTime()).setTime(Clock.now);
      int keyCount = QuoteStore.instance.pendingKeys.size();
      DateTime dateTime = new DateTime();
      boolean removed = false;

      for(int index = 0; index < keyCount; ++index) {
         // Each pending key splits into a market id and a code; keys that do not split are
         // skipped.
         String[] keyParts = QuoteStore.splitKey((String)QuoteStore.instance.pendingKeys.elementAt(index));
         if(keyParts != null) {
            short marketId = (short)Integer.parseInt(keyParts[0]);
            QuoteBook book = QuoteStore.instance.findBook(marketId, false);
            if(book != null && book.getTrend(keyParts[1]) != null) {
               TrendSnapshot snapshot = book.getTrend(keyParts[1]);

               try {
                  dateTime.setTime(snapshot.getDate());
                  int cachedMinute = snapshot.getLastMinute();
                  long cachedSeconds = TrendTime.toSeconds(dateTime) + cachedMinute * 60;
                  if(snapshot != null && isExpired(cachedSeconds, marketId)) {
                     book.removeTrend(keyParts[1]);
                     // After the key is removed, index and keyCount step back so that the element
                     // moving into this slot is still checked.
                     QuoteStore.instance.pendingKeys.removeElementAt(index);
                     --index;
                     --keyCount;
                     // The key's code is compared with the held symbol's code after
                     // DataUtils.stripPrefix99 has been applied.
                     if(DataUtils.stripPrefix99(DataUtils.bytesToTrimmedString(this.symbol.head.code)).equals(keyParts[1]) && this.quoteProcess.currentMode == 33792) {
                        this.init();
                        ActivityRelay.sendCode(6);
                        this.sendRequest();
                     }

                     removed = true;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // The held trend's own time is computed like a snapshot's, from tradeDate plus lastMinute *
      // 60, and it is checked only when no snapshot was dropped above.
      dateTime.setTime(this.tradeDate);
      long currentCachedSeconds = TrendTime.toSeconds(dateTime) + this.lastMinute * 60;
      if(this.symbol != null && !removed && isExpired(currentCachedSeconds, this.symbol.head.marketId) && this.quoteProcess.currentMode == 33792) {
         this.init();
         ActivityRelay.sendCode(6);
         this.sendRequest();
      }

   }
}

/*
 * Keeps no bar data of its own: every draw reads session.cacheModule, takes the visible slice from
 * window() (count, offset, pageSize), scales candles and averages into the upper panel, and
 * recomputes the full indicator series with indicatorLines before drawing its visible part. Touch
 * handling only changes state the next draw reads: cache.offset on a swipe, the cursor on a tap,
 * ColumnCatalog.chartPeriod on a title tap. The static helpers are pure functions over bar arrays.
 */
package com.view.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garsanex.core.CacheModule;
import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.KLineParams;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.KLineInfo;
import com.util.DataUtils;
import com.util.DateTime;
import com.view.android.xinhuadazong.R;

/**
 * The K-line chart of the current symbol, drawn from session.cacheModule: candles with the
 * moving averages of QuoteApp.klineLimits on top, the indicator ColumnCatalog.currentSubIndicator
 * under them. A tap on the title line changes the period, a sideways swipe scrolls, a tap on the
 * bars shows a cursor.
 */
public final class ChartQuoteView {

	/** Period codes of the K-line request, and their names. */
	public static int[] periods = { 1, 2, 3, 4, 5, 10, 11, 12 };
	/**
	 * Parallel to periods; periodName falls back to the bare number for a code not listed.
	 */
	static String[] periodNames = { "1分", "5分", "15分", "30分", "60分", "日线", "周线", "月线" };

	/** Indicator ids; id 440 + i is the i-th name of the Norm list. */
	public static int[] allIndicatorIds = null;
	/**
	 * The order prevIndicator and nextIndicator step through; while null or empty, stepping does
	 * nothing.
	 */
	public static int[] subIndicatorIds = null;

	/**
	 * Pixels of sideways travel above which a release scrolls instead of tapping.
	 */
	private static final int SWIPE = 40;

	public QuoteProcess session;
	private final JViewQuote owner;
	/**
	 * Index into cache.bars of the bar under the cursor, or -1 for none.
	 */
	private int cursor = -1;
	private int downX = 0;
	private int downY = 0;

	public ChartQuoteView(QuoteProcess session, JViewQuote owner) {
		this.session = session;
		this.owner = owner;
	}

	/**
	 * menuCommands, menuIcons and menuLabels are parallel: one menu entry uses the same position
	 * in each.
	 */
	public static int[] menuCommands() {
		return new int[] { 408, 500, 401, 36608, 415, 404, 403, 405 };
	}

	public static int[] menuIcons() {
		return new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, R.drawable.icon_menu_add_sel,
				R.drawable.icon_menu_price, R.drawable.icon_menu_news, R.drawable.icon_menu_rise,
				R.drawable.icon_menu_system, R.drawable.icon_menu_up };
	}

	public static String[] menuLabels() {
		return new String[] { "刷新行情", "商品搜索", "添加自选", "成交明细", "资讯", "技术指标", "指标设置", "均线设置" };
	}

	private CacheModule cache() {
		return this.session.cacheModule;
	}

	/**
	 * Back to the newest bars with no cursor; offset counts bars hidden at the newest end.
	 */
	public final void reload() {
		this.cursor = -1;
		if (cache() != null) {
			cache().offset = 0;
		}
	}

	/**
	 * Moves by step places with wrap-around; a current id not in the list counts as position 0.
	 * With 5 ids at position 0 and step -1: (0 - 1 + 5) % 5 = 4, the last id.
	 */
	private void stepIndicator(int step) {
		int[] ids = subIndicatorIds;
		if (ids == null || ids.length == 0) {
			return;
		}
		int at = 0;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == ColumnCatalog.currentSubIndicator) {
				at = i;
			}
		}
		ColumnCatalog.currentSubIndicator = ids[(at + step + ids.length) % ids.length];
	}

	public final void prevIndicator() {
		stepIndicator(-1);
	}

	public final void nextIndicator() {
		stepIndicator(1);
	}

	/**
	 * 10 fewer bars per page, never under 10: pageSize 30 becomes 20, 15 becomes 10.
	 */
	public final void zoomIn() {
		if (cache() != null) {
			cache().setPage(Math.max(10, cache().pageSize - 10));
		}
	}

	/**
	 * 10 more bars per page, capped at the bar count but never under 10: count 35, pageSize 30
	 * gives min(35, 40) = 35.
	 */
	public final void zoomOut() {
		if (cache() != null) {
			cache().setPage(Math.min(Math.max(cache().count, 10), cache().pageSize + 10));
		}
	}

	/** True while the cursor shows on a bar. */
	public final boolean hasCursor() {
		return this.cursor >= 0;
	}

	/** First and end (exclusive) bar shown. */
	private int[] window() {
		// The page ends offset bars before the newest and reaches back pageSize bars, clamped at
		// 0: count 100, pageSize 40 gives 60..100 at offset 0, and a short page 0..30 at offset
		// 70.
		CacheModule cache = cache();
		int end = Math.max(0, cache.count - cache.offset);
		int start = Math.max(0, end - cache.pageSize);
		return new int[] { start, end };
	}

	public final void onTouchDown(int x, int y) {
		this.downX = x;
		this.downY = y;
	}

	public final void onTouchMove(int x, int y) {
	}

	public final void onTouchUp(int x, int y) {
		CacheModule cache = cache();
		if (cache == null) {
			return;
		}
		// A swipe scrolls by its share of the view width: dx 120 on 480 px with pageSize 40 moves
		// 10 bars, at least 1. Moving right raises offset, showing older bars; offset stays within
		// 0..count-1.
		int dx = x - this.downX;
		if (Math.abs(dx) > SWIPE) {
			int bars = Math.max(1, Math.abs(dx) * cache.pageSize / Math.max(1, this.owner.getWidth()));
			int offset = cache.offset + (dx > 0 ? bars : -bars);
			cache.offset = Math.max(0, Math.min(offset, Math.max(0, cache.count - 1)));
			return;
		}
		// A tap in the title line, one text height plus 6 px, steps the period.
		if (y < this.owner.paint.getTextSize() + 6) {
			nextPeriod();
			return;
		}
		int[] shownBars = window();
		int shown = shownBars[1] - shownBars[0];
		if (shown <= 0) {
			return;
		}
		// x 240 on 480 px with pageSize 40 picks bar start + 20; a tap past the last shown bar,
		// possible on a short page, clears the cursor.
		int index = shownBars[0] + x * cache.pageSize / Math.max(1, this.owner.getWidth());
		this.cursor = index < shownBars[1] ? index : -1;
	}

	/** Shows the next period's chart. */
	private void nextPeriod() {
		// Wraps from the last period to the first; a period not in the list counts as position 0,
		// so the next is periods[1].
		int at = 0;
		for (int i = 0; i < periods.length; i++) {
			if (periods[i] == KLineParams.period) {
				at = i;
			}
		}
		ColumnCatalog.chartPeriod = periods[(at + 1) % periods.length];
		this.owner.runCommand(this.owner.context, 35072);
	}

	private static String periodName(int period) {
		for (int i = 0; i < periods.length; i++) {
			if (periods[i] == period) {
				return periodNames[i];
			}
		}
		return String.valueOf(period);
	}

	private static String indicatorName(int id) {
		String[] names = { "VOL", "MACD", "KDJ", "DMA", "RSI", "WR", "BOLL", "CCI", "BIAS", "OBV", "PSY", "ROC", "TRIX",
				"DMI", "VR", "ASI", "EMV", "BRAR", "CR", "MTM", "SAR" };
		int at = id - 440;
		return at >= 0 && at < names.length ? names[at] : "VOL";
	}

	public final void draw(Canvas canvas, Paint paint) {
		int width = this.owner.getWidth();
		int height = this.owner.getHeight();
		float line = paint.getTextSize() + 6;
		CacheModule cache = cache();
		int digits = this.session.currentStock == null ? 2 : this.session.currentStock.digits;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFF00);
		StringBuilder title = new StringBuilder(periodName(KLineParams.period));
		if (this.session.currentStock != null) {
			title.append(' ').append(DataUtils.decodeChars(this.session.currentStock.symbolName));
		}
		KLineInfo[] bars = cache == null ? null : cache.bars;
		// With the cursor on a loaded bar, the title adds its month/day and open, high, low and
		// close.
		if (bars != null && this.cursor >= 0 && this.cursor < cache.count) {
			KLineInfo bar = bars[this.cursor];
			DateTime date = new DateTime();
			date.setTime(bar.time);
			title.append(' ').append(date.month).append('/').append(date.day).append(" 开")
					.append(DataUtils.formatFloat(bar.open, digits)).append(" 高")
					.append(DataUtils.formatFloat(bar.high, digits)).append(" 低")
					.append(DataUtils.formatFloat(bar.low, digits)).append(" 收")
					.append(DataUtils.formatFloat(bar.close, digits));
		}
		canvas.drawText(title.toString(), 2, line - 6, paint);
		// Title line on top, price panel to two thirds of the height, one line for the indicator
		// name, then the indicator panel to 2 px above the bottom.
		float top = line;
		float bottom = height * 0.66F;
		float subTop = bottom + line;
		float subBottom = height - 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF800000);
		canvas.drawRect(0, top, width - 1, bottom, paint);
		canvas.drawRect(0, subTop, width - 1, subBottom, paint);
		if (bars == null || cache.count == 0) {
			paint.setStyle(Paint.Style.FILL);
			return;
		}
		int[] shownBars = window();
		float high = -Float.MAX_VALUE;
		float low = Float.MAX_VALUE;
		for (int i = shownBars[0]; i < shownBars[1]; i++) {
			high = Math.max(high, bars[i].high);
			low = Math.min(low, bars[i].low);
		}
		// A flat window gets a range of 1 so the scale never divides by zero.
		if (high <= low) {
			high = low + 1.0F;
		}
		// Each bar gets width / pageSize px; a 304 px panel with high 105 and low 100 gives (304 -
		// 4) / 5 = 60 px per price unit, leaving 2 px margins.
		float slot = (float) width / cache.pageSize;
		float scale = (bottom - top - 4) / (high - low);
		for (int i = shownBars[0]; i < shownBars[1]; i++) {
			KLineInfo bar = bars[i];
			float x = (i - shownBars[0]) * slot;
			float cx = x + slot / 2;
			// Rising or unchanged bars are hollow, falling ones filled, each in its own color;
			// bodies keep at least 1 px height and 2 px width.
			boolean up = bar.close >= bar.open;
			paint.setColor(up ? 0xFFFF3030 : 0xFF00FFFF);
			canvas.drawLine(cx, bottom - 2 - (bar.high - low) * scale, cx, bottom - 2 - (bar.low - low) * scale, paint);
			paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
			float bodyTop = bottom - 2 - (Math.max(bar.open, bar.close) - low) * scale;
			float bodyBottom = bottom - 2 - (Math.min(bar.open, bar.close) - low) * scale;
			canvas.drawRect(x + 1, bodyTop, x + Math.max(slot - 1, 2), Math.max(bodyBottom, bodyTop + 1), paint);
			paint.setStyle(Paint.Style.STROKE);
		}
		// At most three averages are drawn, one per color, whatever the length of klineLimits.
		int[] averages = QuoteApp.klineLimits;
		int[] colors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
		if (averages != null) {
			for (int k = 0; k < averages.length && k < colors.length; k++) {
				float[] ma = movingAverage(bars, cache.count, averages[k]);
				if (ma == null) {
					continue;
				}
				paint.setColor(colors[k]);
				// Each segment joins bar i - 1 to bar i, so drawing starts one past the page start
				// and not before bar days, whose earlier values are raw closes.
				for (int i = Math.max(shownBars[0] + 1, averages[k]); i < shownBars[1]; i++) {
					float x0 = (i - 1 - shownBars[0]) * slot + slot / 2;
					float x1 = (i - shownBars[0]) * slot + slot / 2;
					canvas.drawLine(x0, bottom - 2 - (ma[i - 1] - low) * scale, x1, bottom - 2 - (ma[i] - low) * scale,
							paint);
				}
			}
		}
		drawIndicator(canvas, paint, bars, cache.count, shownBars, slot, subTop, subBottom);
		if (this.cursor >= shownBars[0] && this.cursor < shownBars[1]) {
			paint.setColor(0xFFFFFFFF);
			float cx = (this.cursor - shownBars[0]) * slot + slot / 2;
			canvas.drawLine(cx, top, cx, subBottom, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFF00);
		canvas.drawText(indicatorName(ColumnCatalog.currentSubIndicator), 2, subTop - 4, paint);
	}

	/**
	 * Running sum of the last days closes, one add and one subtract per bar; before a full window
	 * the close stands in. Returns null for days not positive or fewer bars than days.
	 */
	static float[] movingAverage(KLineInfo[] bars, int count, int days) {
		if (days <= 0 || count < days) {
			return null;
		}
		float[] ma = new float[count];
		float sum = 0.0F;
		for (int i = 0; i < count; i++) {
			sum += bars[i].close;
			if (i >= days) {
				sum -= bars[i - days].close;
			}
			ma[i] = i >= days - 1 ? sum / days : bars[i].close;
		}
		return ma;
	}

	static float[] ema(float[] values, int days) {
		float[] out = new float[values.length];
		// days 12 weighs the new value 2 / 13, about 0.154; the series starts at the first value.
		float k = 2.0F / (days + 1);
		for (int i = 0; i < values.length; i++) {
			out[i] = i == 0 ? values[0] : values[i] * k + out[i - 1] * (1 - k);
		}
		return out;
	}

	/**
	 * Mean of each bar's last days values, over fewer near the start; with from, the mean absolute
	 * (power 1) or the standard (power 2) deviation of those values from from[i].
	 */
	static float[] average(float[] values, int days, float[] from, int power) {
		float[] out = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			double sum = 0.0;
			for (int n = Math.max(0, i - days + 1); n <= i; n++) {
				sum += from == null ? values[n] : Math.pow(Math.abs(values[n] - from[i]), power);
			}
			// Near the start the divisor is the bars available: i 2 with days 20 divides by 3.
			sum /= Math.min(i + 1, days);
			out[i] = (float) (from == null ? sum : Math.pow(sum, 1.0 / power));
		}
		return out;
	}

	static float[] average(float[] values, int days) {
		return average(values, days, null, 1);
	}

	/** a / b, or 0 where b is 0. */
	static float ratio(float a, float b) {
		return b == 0.0F ? 0.0F : a / b;
	}

	/** Highest high, or lowest low, of the bars from..to. */
	static float extreme(KLineInfo[] bars, int from, int to, boolean high) {
		// Both ends are included, from clamped at 0: i - 8..i covers 9 bars.
		float out = high ? bars[to].high : bars[to].low;
		for (int n = Math.max(0, from); n < to; n++) {
			out = high ? Math.max(out, bars[n].high) : Math.min(out, bars[n].low);
		}
		return out;
	}

	/**
	 * 100 times the highs above a reference over the lows under it, last 26 bars; the reference is
	 * the open (AR), the last close (BR) or the last middle price (CR).
	 */
	static float[] pressure(KLineInfo[] bars, int count, int reference) {
		float[] up = new float[count];
		float[] down = new float[count];
		for (int i = 0; i < count; i++) {
			KLineInfo last = bars[Math.max(0, i - 1)];
			float at = reference == 0 ? bars[i].open : reference == 1 ? last.close : (last.high + last.low) / 2;
			up[i] = Math.max(0, bars[i].high - at);
			down[i] = Math.max(0, at - bars[i].low);
		}
		// Both sides share one window divisor, so their ratio equals the ratio of the sums.
		up = average(up, 26);
		down = average(down, 26);
		for (int i = 0; i < count; i++) {
			up[i] = ratio(up[i], down[i]) * 100.0F;
		}
		return up;
	}

	/** Values of the lower panel's indicator, one or more lines per bar. */
	static float[][] indicatorLines(int id, KLineInfo[] bars, int count) {
		// Cases are id - 440, the positions of indicatorName's list; each returns series with one
		// value per bar.
		float[] close = new float[count];
		for (int i = 0; i < count; i++) {
			close[i] = bars[i].close;
		}
		switch (id - 440) {
		// MACD: 12-bar minus 26-bar EMA, its 9-bar EMA, and twice their difference.
		case 1: {
			float[] fast = ema(close, 12);
			float[] slow = ema(close, 26);
			float[] dif = new float[count];
			for (int i = 0; i < count; i++) {
				dif[i] = fast[i] - slow[i];
			}
			float[] dea = ema(dif, 9);
			float[] macd = new float[count];
			for (int i = 0; i < count; i++) {
				macd[i] = 2 * (dif[i] - dea[i]);
			}
			return new float[][] { dif, dea, macd };
		}
		// KDJ over 9 bars: RSV places the close in the range, 50 when flat; K and D take a third
		// of each new value, J = 3K - 2D.
		case 2: {
			float[] k = new float[count];
			float[] d = new float[count];
			float[] j = new float[count];
			for (int i = 0; i < count; i++) {
				float high = extreme(bars, i - 8, i, true);
				float low = extreme(bars, i - 8, i, false);
				float rsv = high == low ? 50.0F : (close[i] - low) * 100.0F / (high - low);
				k[i] = i == 0 ? rsv : (2 * k[i - 1] + rsv) / 3;
				d[i] = i == 0 ? k[i] : (2 * d[i - 1] + k[i]) / 3;
				j[i] = 3 * k[i] - 2 * d[i];
			}
			return new float[][] { k, d, j };
		}
		case 3: {
			float[] dma = new float[count];
			// Lengths cut to the bar count so short histories still yield arrays.
			float[] ma10 = movingAverage(bars, count, Math.min(10, count));
			float[] ma50 = movingAverage(bars, count, Math.min(50, count));
			for (int i = 0; i < count; i++) {
				dma[i] = ma10[i] - ma50[i];
			}
			return new float[][] { dma, average(dma, 10) };
		}
		case 4: {
			float[] rsi = new float[count];
			float gain = 0.0F;
			float loss = 0.0F;
			for (int i = 1; i < count; i++) {
				float change = close[i] - close[i - 1];
				// Each change weighs 1/6 against 5/6 of the old average; no movement, and the
				// first bar, give 50.
				gain = (gain * 5 + Math.max(change, 0)) / 6;
				loss = (loss * 5 + Math.max(-change, 0)) / 6;
				rsi[i] = gain + loss == 0.0F ? 50.0F : gain * 100.0F / (gain + loss);
			}
			if (count > 0) {
				rsi[0] = 50.0F;
			}
			return new float[][] { rsi };
		}
		case 5: {
			float[][] wr = new float[2][count];
			for (int i = 0; i < count; i++) {
				for (int k = 0; k < 2; k++) {
					// Windows of 10 and 6 bars: how far the close sits below the high, in percent
					// of the range.
					int from = i - (k == 0 ? 9 : 5);
					float high = extreme(bars, from, i, true);
					wr[k][i] = ratio(high - close[i], high - extreme(bars, from, i, false)) * 100.0F;
				}
			}
			return wr;
		}
		case 6: {
			// 20-bar mean with bands two standard deviations away.
			float[] mid = average(close, 20);
			float[] deviation = average(close, 20, mid, 2);
			float[] upper = new float[count];
			float[] lower = new float[count];
			for (int i = 0; i < count; i++) {
				upper[i] = mid[i] + 2 * deviation[i];
				lower[i] = mid[i] - 2 * deviation[i];
			}
			return new float[][] { mid, upper, lower };
		}
		case 7: {
			// CCI over 14 bars of (high + low + close) / 3, over 0.015 times the mean absolute
			// deviation.
			float[] typical = new float[count];
			for (int i = 0; i < count; i++) {
				typical[i] = (bars[i].high + bars[i].low + close[i]) / 3;
			}
			float[] ma = average(typical, 14);
			float[] deviation = average(typical, 14, ma, 1);
			float[] cci = new float[count];
			for (int i = 0; i < count; i++) {
				cci[i] = ratio(typical[i] - ma[i], 0.015F * deviation[i]);
			}
			return new float[][] { cci };
		}
		case 8: {
			float[] bias = average(close, 6);
			for (int i = 0; i < count; i++) {
				bias[i] = ratio(close[i] - bias[i], bias[i]) * 100.0F;
			}
			return new float[][] { bias };
		}
		case 9: {
			float[] obv = new float[count];
			// Volume is added on a higher close, subtracted on a lower one, ignored when
			// unchanged.
			for (int i = 1; i < count; i++) {
				obv[i] = obv[i - 1] + Math.signum(close[i] - close[i - 1]) * bars[i].volume;
			}
			return new float[][] { obv };
		}
		case 10: {
			// Percent of the last 12 bars that closed higher, plus its 6-bar mean.
			float[] up = new float[count];
			for (int i = 1; i < count; i++) {
				up[i] = close[i] > close[i - 1] ? 100.0F : 0.0F;
			}
			float[] psy = average(up, 12);
			return new float[][] { psy, average(psy, 6) };
		}
		case 11:
		case 19: {
			// ROC and MTM: the change over 12 bars, in percent or in price
			float[] change = new float[count];
			for (int i = 0; i < count; i++) {
				float past = close[Math.max(0, i - 12)];
				// Only id 451 gives percent: past 100, close 103 gives 3.0 here and 3 in price
				// otherwise; the first 12 bars compare with bar 0.
				change[i] = id == 451 ? ratio(close[i] - past, past) * 100.0F : close[i] - past;
			}
			return new float[][] { change, average(change, 6) };
		}
		case 12: {
			// Percent change of a triple 12-bar EMA, with a 9-bar mean.
			float[] triple = ema(ema(ema(close, 12), 12), 12);
			float[] trix = new float[count];
			for (int i = 1; i < count; i++) {
				trix[i] = ratio(triple[i] - triple[i - 1], triple[i - 1]) * 100.0F;
			}
			return new float[][] { trix, average(trix, 9) };
		}
		case 13: {
			// True range and directional moves, where only the larger move counts; after 14-bar
			// means, +DI and -DI are shares of the range, and the third line is a 6-bar mean of
			// DX.
			float[] range = new float[count];
			float[] plus = new float[count];
			float[] minus = new float[count];
			for (int i = 1; i < count; i++) {
				KLineInfo bar = bars[i];
				KLineInfo last = bars[i - 1];
				range[i] = Math.max(bar.high - bar.low,
						Math.max(Math.abs(bar.high - last.close), Math.abs(bar.low - last.close)));
				float up = bar.high - last.high;
				float down = last.low - bar.low;
				plus[i] = up > 0 && up > down ? up : 0.0F;
				minus[i] = down > 0 && down > up ? down : 0.0F;
			}
			range = average(range, 14);
			plus = average(plus, 14);
			minus = average(minus, 14);
			float[] dx = new float[count];
			for (int i = 0; i < count; i++) {
				plus[i] = ratio(plus[i], range[i]) * 100.0F;
				minus[i] = ratio(minus[i], range[i]) * 100.0F;
				dx[i] = ratio(Math.abs(plus[i] - minus[i]), plus[i] + minus[i]) * 100.0F;
			}
			return new float[][] { plus, minus, average(dx, 6) };
		}
		case 14: {
			// Volumes split by up, down or unchanged close, then (2 up + same) over (2 down +
			// same) times 100, over 26 bars.
			float[][] volumes = new float[3][count];
			for (int i = 0; i < count; i++) {
				float change = i == 0 ? 0.0F : close[i] - close[i - 1];
				volumes[change > 0 ? 0 : change < 0 ? 1 : 2][i] = bars[i].volume;
			}
			float[] up = average(volumes[0], 26);
			float[] down = average(volumes[1], 26);
			float[] same = average(volumes[2], 26);
			float[] vr = new float[count];
			for (int i = 0; i < count; i++) {
				vr[i] = ratio(2 * up[i] + same[i], 2 * down[i] + same[i]) * 100.0F;
			}
			return new float[][] { vr, average(vr, 6) };
		}
		case 15: {
			// A running sum of swing values weighted by the larger gap from the high or low to the
			// last close.
			float[] asi = new float[count];
			for (int i = 1; i < count; i++) {
				KLineInfo bar = bars[i];
				KLineInfo last = bars[i - 1];
				float a = Math.abs(bar.high - last.close);
				float b = Math.abs(bar.low - last.close);
				float c = Math.abs(bar.high - last.low);
				float d = Math.abs(last.close - last.open);
				float r = a > b && a > c ? a + b / 2 + d / 4 : b > c && b > a ? b + a / 2 + d / 4 : c + d / 4;
				float x = bar.close - last.close + (bar.close - bar.open) / 2 + last.close - last.open;
				asi[i] = asi[i - 1] + ratio(16 * x * Math.max(a, b), r);
			}
			return new float[][] { asi, average(asi, 10) };
		}
		case 16: {
			// Midpoint move times range over volume, a 14-bar mean and its 9-bar mean.
			float[] emv = new float[count];
			for (int i = 1; i < count; i++) {
				KLineInfo bar = bars[i];
				float moved = (bar.high + bar.low - bars[i - 1].high - bars[i - 1].low) / 2;
				emv[i] = ratio(moved * (bar.high - bar.low), bar.volume);
			}
			emv = average(emv, 14);
			return new float[][] { emv, average(emv, 9) };
		}
		// The first line takes the last close as reference, the second the open; case 18 takes the
		// last bar's midpoint.
		case 17:
			return new float[][] { pressure(bars, count, 1), pressure(bars, count, 0) };
		case 18:
			return new float[][] { pressure(bars, count, 2) };
		case 20: {
			// SAR(4, 0.02, 0.2), drawn with the closes it stops
			float[] sar = new float[count];
			boolean up = true;
			float step = 0.02F;
			// Starts rising at bar 0's low, with bar 0's high as best extreme and step 0.02.
			float best = count > 0 ? bars[0].high : 0.0F;
			for (int i = 0; i < count; i++) {
				KLineInfo bar = bars[i];
				if (i == 0) {
					sar[0] = bar.low;
					continue;
				}
				// The stop moves step of the way toward the best extreme, then stays at or below
				// the lows of bars i - 4..i - 1 while rising, at or above their highs while
				// falling.
				float stop = sar[i - 1] + step * (best - sar[i - 1]);
				// never inside the last 4 bars
				float bound = extreme(bars, i - 4, i - 1, !up);
				stop = up ? Math.min(stop, bound) : Math.max(stop, bound);
				// A crossed stop flips the trend: the stop jumps to the old best extreme and step
				// restarts at 0.02; a new extreme in the same trend adds 0.02, up to 0.2.
				if (up ? bar.low < stop : bar.high > stop) {
					up = !up;
					stop = best;
					best = up ? bar.high : bar.low;
					step = 0.02F;
				} else if (up ? bar.high > best : bar.low < best) {
					best = up ? bar.high : bar.low;
					step = Math.min(step + 0.02F, 0.2F);
				}
				sar[i] = stop;
			}
			return new float[][] { sar, close };
		}
		default: {
			// Volume, for id 440 and any id not matched above.
			float[] volume = new float[count];
			for (int i = 0; i < count; i++) {
				volume[i] = bars[i].volume;
			}
			return new float[][] { volume };
		}
		}
	}

	private void drawIndicator(Canvas canvas, Paint paint, KLineInfo[] bars, int count, int[] shownBars, float slot,
			float top, float bottom) {
		int id = ColumnCatalog.currentSubIndicator;
		float[][] lines = indicatorLines(id, bars, count);
		// One range over every line in the visible bars, so all lines share a scale.
		float max = -Float.MAX_VALUE;
		float min = Float.MAX_VALUE;
		for (int l = 0; l < lines.length; l++) {
			for (int i = shownBars[0]; i < shownBars[1]; i++) {
				max = Math.max(max, lines[l][i]);
				min = Math.min(min, lines[l][i]);
			}
		}
		// Volume bars rise from zero in their candle's color; indicatorName falls back to VOL, so
		// unknown ids draw this way too.
		boolean volumeBars = "VOL".equals(indicatorName(id));
		if (volumeBars) {
			min = 0.0F;
		}
		if (max <= min) {
			max = min + 1.0F;
		}
		float scale = (bottom - top - 4) / (max - min);
		int[] colors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
		for (int l = 0; l < lines.length; l++) {
			paint.setColor(colors[l % colors.length]);
			for (int i = shownBars[0]; i < shownBars[1]; i++) {
				float cx = (i - shownBars[0]) * slot + slot / 2;
				float y = bottom - 2 - (lines[l][i] - min) * scale;
				if (volumeBars) {
					paint.setColor(bars[i].close >= bars[i].open ? 0xFFFF3030 : 0xFF00FFFF);
					canvas.drawLine(cx, bottom - 2, cx, y, paint);
				} else if (i > shownBars[0]) {
					float px = (i - 1 - shownBars[0]) * slot + slot / 2;
					float py = bottom - 2 - (lines[l][i - 1] - min) * scale;
					canvas.drawLine(px, py, cx, y, paint);
				}
			}
		}
	}
}

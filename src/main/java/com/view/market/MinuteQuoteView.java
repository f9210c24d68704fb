/*
 * Draws the minute chart and keeps one cursor index that touches and the left/right moves set. It
 * holds no chart data of its own: each call reads the shared session's trendModule, selectedQuote
 * and currentStock afresh. pointCount and capacity give both the horizontal step used by draw and
 * the scale used by indexAt, so a touch lands on the point drawn under it. reload only hides the
 * cursor.
 */
package com.view.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garsanex.core.QuoteProcess;
import com.garsanex.core.TrendCache;
import com.market.protocol.FuturesNowData;
import com.market.protocol.TrendData;
import com.util.DataUtils;

/**
 * The minute (trend) chart of the current symbol, drawn from session.trendModule: the quote line
 * on top, prices (white) and average (yellow) around the reference price, volumes under them.
 * A touch or the left/right keys show a cursor on one minute.
 */
public final class MinuteQuoteView {

	public QuoteProcess session;
	private final JViewQuote owner;
	/** Point under the cursor, -1 when no cursor shows. */
	private int cursor = -1;

	public MinuteQuoteView(QuoteProcess session, JViewQuote owner) {
		this.session = session;
		this.owner = owner;
	}

	public final void reload() {
		this.cursor = -1;
	}

	/** True while the cursor shows (the confirm key then stays on this page). */
	public final boolean hasCursor() {
		return this.cursor >= 0;
	}

	/**
	 * Zero when there is no cache or no data, so callers can take count <= 0 as nothing to show.
	 */
	private int pointCount() {
		TrendCache trend = this.session.trendModule;
		return trend == null || trend.data == null ? 0 : trend.count;
	}

	public final void moveCursorLeft() {
		int count = pointCount();
		if (count <= 0) {
			return;
		}
		// With no cursor the first left move jumps to the newest point; later moves stop at 0.
		// With count 5: -1 becomes 4, 0 stays 0.
		this.cursor = this.cursor < 0 ? count - 1 : Math.max(0, this.cursor - 1);
	}

	public final void moveCursorRight() {
		int count = pointCount();
		if (count <= 0) {
			return;
		}
		// With no cursor the first right move starts at the first point; later moves stop at count
		// - 1.
		this.cursor = this.cursor < 0 ? 0 : Math.min(count - 1, this.cursor + 1);
	}

	/**
	 * Width of the time axis in points: the cache's capacity, or the points held if more, and at
	 * least 1 so the divisions by it never divide by zero.
	 */
	private int capacity() {
		TrendCache trend = this.session.trendModule;
		int capacity = trend == null ? 0 : trend.capacity;
		return Math.max(Math.max(capacity, pointCount()), 1);
	}

	/**
	 * Scales x across the view width, then clamps into the points held. Width 480, capacity 240, x
	 * 100 gives 50; with 30 points held it becomes 29. Callers check pointCount() > 0 first, since
	 * 0 points would clamp to -1.
	 */
	private int indexAt(int x) {
		int width = Math.max(this.owner.getWidth(), 1);
		int index = x * capacity() / width;
		return Math.min(Math.max(index, 0), pointCount() - 1);
	}

	public final void onTouchDown(int x, int y) {
		if (pointCount() > 0) {
			this.cursor = indexAt(x);
		}
	}

	/**
	 * Dragging and lifting also set the cursor, so it follows the finger and stays where the
	 * finger left.
	 */
	public final void onTouchMove(int x, int y) {
		onTouchDown(x, y);
	}

	public final void onTouchUp(int x, int y) {
		onTouchDown(x, y);
	}

	public final void draw(Canvas canvas, Paint paint) {
		int width = this.owner.getWidth();
		int height = this.owner.getHeight();
		float line = paint.getTextSize() + 6;
		FuturesNowData now = this.session.selectedQuote;
		TrendCache trend = this.session.trendModule;
		int count = pointCount();
		// trend is only read when count > 0, which pointCount gives only with a non-null cache.
		TrendData data = count > 0 ? trend.data : null;
		int digits = this.session.currentStock == null ? 2 : this.session.currentStock.digits;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFF00);
		StringBuilder title = new StringBuilder();
		if (this.session.currentStock != null) {
			title.append(DataUtils.decodeChars(this.session.currentStock.symbolName)).append(' ')
					.append(DataUtils.bytesToTrimmedString(this.session.currentStock.head.code)).append(' ');
		}
		if (now != null) {
			title.append(DataUtils.formatFloat(now.latestPrice, digits)).append("  量 ").append(now.totalVolume);
		}
		canvas.drawText(title.toString(), 2, line - 6, paint);

		// The chart frame runs from under the title line to 72% of the height; the volume band
		// fills the rest, 2 pixels short of the bottom.
		float top = line;
		float bottom = height * 0.72F;
		float volTop = bottom + 4;
		float volBottom = height - 2;
		paint.setColor(0xFF800000);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, top, width - 1, bottom, paint);
		canvas.drawRect(0, volTop, width - 1, volBottom, paint);
		// Both frames and the title are drawn even when there is no data.
		if (data == null) {
			return;
		}
		// A zero reference price falls back to the first minute's price.
		float ref = data.referencePrice != 0.0F ? data.referencePrice : data.prices[0];
		float span = 0.0F;
		long maxVolume = 1;
		// span is the largest distance of any positive price or average from ref; zero and
		// negative values are skipped. maxVolume starts at 1 so the bar division below cannot be
		// by zero.
		for (int i = 0; i < count; i++) {
			if (data.prices[i] > 0.0F) {
				span = Math.max(span, Math.abs(data.prices[i] - ref));
			}
			if (data.averages[i] > 0.0F) {
				span = Math.max(span, Math.abs(data.averages[i] - ref));
			}
			maxVolume = Math.max(maxVolume, data.volumes[i]);
		}
		// A flat day gets a span of 1% of ref, or 1 when ref is 0: ref 50 gives 49.5 to 50.5.
		if (span == 0.0F) {
			span = ref == 0.0F ? 1.0F : ref * 0.01F;
		}
		float mid = (top + bottom) / 2;
		// ref + span maps to top and ref - span to bottom: top 20, bottom 380 gives mid 200 and
		// 180 pixels per span.
		float scale = (bottom - top) / 2 / span;
		// Points are spaced for the full capacity, so a session still in progress fills only the
		// left part.
		float step = (float) width / capacity();
		paint.setColor(0xFF808080);
		canvas.drawLine(0, mid, width, mid, paint);
		paint.setColor(0xFFFFFF00);
		canvas.drawText(DataUtils.formatFloat(ref + span, digits), 2, top + line - 6, paint);
		canvas.drawText(DataUtils.formatFloat(ref - span, digits), 2, bottom - 4, paint);

		float lastX = 0;
		float lastPrice = 0;
		float lastAverage = 0;
		for (int i = 0; i < count; i++) {
			float x = i * step;
			float price = mid - (data.prices[i] - ref) * scale;
			float average = mid - (data.averages[i] - ref) * scale;
			if (i > 0) {
				paint.setColor(0xFFFFFFFF);
				canvas.drawLine(lastX, lastPrice, x, price, paint);
				// Average segments are drawn only when both ends are positive.
				if (data.averages[i] > 0.0F && data.averages[i - 1] > 0.0F) {
					paint.setColor(0xFFFFFF00);
					canvas.drawLine(lastX, lastAverage, x, average, paint);
				}
			}
			paint.setColor(0xFF00FFFF);
			// Bar length is this minute's share of maxVolume times the band height.
			float barTop = volBottom - (volBottom - volTop) * data.volumes[i] / maxVolume;
			canvas.drawLine(x, volBottom, x, barTop, paint);
			lastX = x;
			lastPrice = price;
			lastAverage = average;
		}
		// The bound check is needed because the data may have shrunk since the cursor was set.
		if (this.cursor >= 0 && this.cursor < count) {
			float x = this.cursor * step;
			paint.setColor(0xFFFFFFFF);
			canvas.drawLine(x, top, x, volBottom, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(DataUtils.formatFloat(data.prices[this.cursor], digits) + " / "
					+ data.volumes[this.cursor], 2, bottom + line, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}
}

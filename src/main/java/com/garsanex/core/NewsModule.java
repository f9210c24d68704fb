package com.garsanex.core;

import com.market.protocol.ClientHead;
import com.util.DataUtils;
import com.view.ActivityRelay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The news list (reply type 1001). The body is UTF-16LE text, as the request is written: one
 * record per item, records ending with U+0002, fields (title, time, article text) separated by
 * U+0001.
 */
public final class NewsModule {

	/** When the list was last asked for (ms). */
	public static long lastRequestTime = 0L;

	/** A list is reused for this long (ms). */
	static final long LIFETIME = 300000L;

	public final QuoteProcess host;
	/** NewsModule.Item, newest first as sent. */
	public Vector items = new Vector();
	/** Market page (masked mode) to return to when the news screen closes. */
	public int returnMode = 0;
	private int listType = -1;
	private long loadedAt = 0L;

	public NewsModule(QuoteProcess host) {
		this.host = host;
	}

	/** True when the list of that type is held and still fresh. */
	public final boolean isCached(int type) {
		return type == listType && items.size() > 0 && System.currentTimeMillis() - loadedAt < LIFETIME;
	}

	public final boolean parse(DataInputStream in, ClientHead head) {
		if (head.body.requestType != 1001) {
			// a quote push that comes while the news shows is not news
			return false;
		}
		try {
			int length = head.unpackedLength - 15;
			if (length <= 0) {
				ActivityRelay.setText("当前没有数据！");
				ActivityRelay.sendCode(87);
				return true;
			}
			byte[] body = new byte[length - (length % 2)];
			in.readFully(body);
			String text = DataUtils.decodeChars(body);
			Vector list = new Vector();
			int start = 0;
			while (text != null && start < text.length()) {
				int end = text.indexOf('\u0002', start);
				if (end < 0) {
					end = text.length();
				}
				String record = text.substring(start, end);
				start = end + 1;
				if (record.length() == 0) {
					continue;
				}
				String[] fields = record.split("\u0001", -1);
				Item item = new Item();
				item.title = fields[0];
				item.time = fields.length > 1 ? fields[1] : "";
				item.text = fields.length > 2 ? fields[2] : "";
				list.addElement(item);
			}
			items = list;
			listType = 50;
			loadedAt = System.currentTimeMillis();
			ActivityRelay.sendCode(87);
			ActivityRelay.sendCode(6);
		} catch (IOException e) {
			e.printStackTrace();
			ActivityRelay.sendCode(87);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public static final class Item {
		public String title;
		public String time;
		public String text;
	}
}

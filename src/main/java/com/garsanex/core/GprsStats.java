/*
 * Keeps per-session and history counters for sends, receives, data counts and disconnections, plus
 * timing values, for one QuoteApp. update() adds deltas to the session counters only and, on
 * request, writes the session counters, the history counters and two of the time values into the
 * "GPRS129" preferences file. update() never changes the history counters or the times; it only
 * stores their current values, which all start at 0.
 */
package com.garsanex.core;

import android.content.SharedPreferences;

public final class GprsStats {
	public int gprsSendCount;
	public int gprsReceiveCount;
	public int sendGprsHistory;
	public int receiveGprsHistory;
	public int sendDataCount;
	public int receiveDataCount;
	public int sendDataHistory;
	public int receiveDataHistory;
	public int disconnectionCount;
	public int disconnectionHistory;
	public long startTime;
	public long sessionTime;
	public long historyOnlineTime;
	final QuoteApp owner;

	public GprsStats(QuoteApp owner) {
		this.owner = owner;

		this.gprsSendCount = 0;
		this.gprsReceiveCount = 0;
		this.sendGprsHistory = 0;
		this.receiveGprsHistory = 0;
		this.sendDataCount = 0;
		this.receiveDataCount = 0;
		this.sendDataHistory = 0;
		this.receiveDataHistory = 0;
		this.disconnectionCount = 0;
		this.disconnectionHistory = 0;
		this.startTime = 0L;
		this.sessionTime = 0L;
		this.historyOnlineTime = 0L;
	}

	/**
	 * Each delta is added to its session counter, so a negative argument lowers it and a sum past
	 * the int range wraps. With save true every stored key is rewritten in one commit(), which
	 * blocks until written; sessionTime is not among them. Example: counters at 5 sends and
	 * update(2, 0, 0, 0, 0, true) stores cmnetSendGprsCount as 7.
	 */
	public final void update(int sendGprs, int receiveGprs,
			int sendData, int receiveData, int disconnections,
			boolean save) {
		this.gprsSendCount += sendGprs;
		this.gprsReceiveCount += receiveGprs;
		this.sendDataCount += sendData;
		this.receiveDataCount += receiveData;
		this.disconnectionCount += disconnections;
		if (save) {
			SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
					"GPRS129", 0).edit();
			editor.putInt("cmnetSendGprsCount", this.gprsSendCount);
			editor.putInt("cmnetReceiveGprsCount", this.gprsReceiveCount);
			editor.putInt("cmnetSendDataCount", this.sendDataCount);
			editor.putInt("cmnetReceiveDataCount", this.receiveDataCount);
			editor.putInt("cmnetDisconnectionCount", this.disconnectionCount);
			editor.putInt("cmnetSendGprsHistroy", this.sendGprsHistory);
			editor.putInt("cmnetReceiveGprsHistroy", this.receiveGprsHistory);
			editor.putInt("cmnetSendDataCountHistroy", this.sendDataHistory);
			editor.putInt("cmnetReceiveDataCountHistroy",
					this.receiveDataHistory);
			editor.putInt("cmnetDisconnectionCountHistroy",
					this.disconnectionHistory);
			editor.putLong("iHistorySatrt", this.startTime);
			editor.putLong("iHistoryOnlineTime", this.historyOnlineTime);
			editor.commit();
		}
	}
}

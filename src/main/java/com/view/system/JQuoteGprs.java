/*
 * Shows the traffic counters of TradeSettings.quoteApp.gprsStats as text and offers a reset button
 * handled by a GprsResetListener that is given this screen. onCreate builds the layout and keeps
 * the text view in a field, then fills it through showCounters. showCounters reads the counters
 * afresh on each call, so calling it again refreshes the text. Back goes through ScreenBack.back.
 */
package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsanex.core.GprsStats;
import com.util.DateTime;
import com.util.TradeSettings;
import com.view.android.xinhuadazong.R;

/**
 * 流量统计: the traffic counters GprsStats keeps for the quote and auth connections; 清零 starts
 * them again from now.
 */
public class JQuoteGprs extends Activity {
	private TextView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("流量统计");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		view = new TextView(this);
		view.setId(R.id.system_text);
		root.addView(view);
		Button reset = new Button(this);
		reset.setId(R.id.gprs_reset);
		reset.setText("清零");
		reset.setOnClickListener(new GprsResetListener(this));
		root.addView(reset);
		setContentView(root);
		showCounters();
	}

	final void showCounters() {
		GprsStats stats = TradeSettings.quoteApp.gprsStats;
		StringBuilder text = new StringBuilder();
		// A start time of 0 is taken as unset, and the start line is left out.
		if (stats.startTime != 0L) {
			text.append("统计开始：").append(new DateTime().setTime(stats.startTime).toString()).append('\n');
		}
		text.append("发送流量：").append(stats.gprsSendCount).append(" 字节\n");
		text.append("接收流量：").append(stats.gprsReceiveCount).append(" 字节\n");
		// Casting the first term makes the addition long. If the counters are int, 2,000,000,000
		// sent plus 500,000,000 received then gives 2,500,000,000 instead of wrapping to a
		// negative number.
		text.append("总流量：").append((long) stats.gprsSendCount + stats.gprsReceiveCount).append(" 字节\n");
		text.append("发送数据包：").append(stats.sendDataCount).append('\n');
		text.append("接收数据包：").append(stats.receiveDataCount).append('\n');
		text.append("断线次数：").append(stats.disconnectionCount);
		view.setText(text.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenBack.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

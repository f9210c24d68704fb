package com.obtavia.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps do nothing. Opening a row's detail goes through RecordListListener.onAdjustUp instead.
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {

	private HoldEntrustPage parent;
	
	RecordItemClickListener(HoldEntrustPage panel) {
		parent = panel;
	}

	/**
	 * 列表项点击监听器的事件方法，不做任何处理
	 * @param parent	显示数据的列表视图
	 * @param view		被点击的列表项视图
	 * @param position	列表项的位置
	 * @param id		列表项的标识
	 */
	@Override
	public final void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {}
	
}

/*
 * Builds detail rows through the entrust list adapter. In entrust mode, it puts a red check before
 * the first column of each row marked 1 in the detail view's selected array.
 */
package com.obtavia.trade;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 成交委托详情列表适配器
 * 
 */
final class DetailViewAdapter extends EntrustListAdapter {

	/** 成交委托详情视图 */
	private DetailView detailView;

	/**
	 * @param detailView
	 *            成交委托详情视图
	 */
	public DetailViewAdapter(DetailView detailView, JTradeActivity activity, String[] headerArray, String[] keyArray, ResponseTradeData rows, TableRowBuilder builder, int mode) {
		super(activity, headerArray, keyArray, rows, builder, mode);
		this.detailView = detailView;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		try {
			// 设置选中状态
			EntrustRowHolder holder = (EntrustRowHolder) view.getTag();
			String first = holder.primaryText.getText().toString();
			// Mode is tested first, so selected is read only in entrust mode.
			boolean selected = detailView.mode == 12 && detailView.selected[position] == 1;
			// 尚未标记时加上勾选标记
			if (selected && !first.contains(DetailView.CHECK_MARK)) {
				holder.primaryText.setText(Html.fromHtml("<b><font color=\"#FF0000\">√</font></b> " + first));
			}
		} catch (Exception e) {
			Log.e("ListDetailViewAdapter", "重写getView()发生异常，原因是：" + e.toString(), e);
		}
		return view;
	}

}

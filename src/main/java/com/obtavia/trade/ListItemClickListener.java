/*
 * Handles a row tap in a MarketListView. It stops auto-switching and moves the highlight from the
 * row stored in the parent's tag to the tapped row. It then notifies the view's listeners with a
 * header-adjusted index and records that index as selected.
 */
package com.obtavia.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * 处理条目选择事件
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private MarketListView listView;

    ListItemClickListener(MarketListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.listView.switchState.autoSwitch = false;

        // 之前选中的条目，取消设置背景
        View previousRow = (View) parent.getTag();
        if (previousRow != null) {
            previousRow.setBackgroundDrawable(null);
        }
        view.setBackgroundDrawable(null);
        // 新选中的条目设置背景
        view.setBackgroundDrawable(this.listView.selectedBackground);
        // 记录当前选中的View
        parent.setTag(view);

        // Subtracts the header rows, e.g. adapter position 3 with one header gives data index 2.
        position = position - this.listView.getHeaderViewsCount();

        if (this.listView.selectionListener != null) {
            // Compares against the old index, so this must run before selectedPosition is updated
            // at the end.
            if (this.listView.listState.selectedPosition == position) {
                this.listView.selectionListener.onAdjustDown(view, position);
            } else {
                this.listView.selectionListener.onAdjustUp(view, position);
            }
        }
        if (this.listView.itemClickListener != null && this.listView.refreshState == RefreshState.PULL_TO_REFRESH) {
            this.listView.itemClickListener.onItemClick(parent, view, position, id);
        }
        if (listView.positionListener != null) {
            listView.positionListener.onPositionChanged(position);
        }
        listView.listState.selectedPosition = position;
    }
}

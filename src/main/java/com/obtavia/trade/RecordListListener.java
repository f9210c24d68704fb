/*
 * Reacts to a row chosen in the holdings or entrust list. It stores the position in the page's
 * selectedIndex and shows the detail view under a title chosen by recordType, with a back listener
 * that carries the list title. It then calls setRefreshButton(4, 1, null) and loads the detail
 * view with a clone of currentRecords at that position. onAdjustDown does nothing.
 */
package com.obtavia.trade;

import android.view.View;

import com.view.android.xinhuadazong.R;

final class RecordListListener implements OrderAdjustListener {
	final HoldEntrustPage owner;

	RecordListListener(HoldEntrustPage page) {
		owner = page;
	}

	@Override
	public final void onAdjustUp(View view, int position) {

		// Stored before the switch so a later HoldEntrustPage.update can refresh the detail view
		// for the same row when new data arrives.
		owner.selectedIndex = position;
			
		// Holdings get a HoldListBackListener, and both entrust modes get an EntrustListBackListener.
		// Any other mode only records the selection.
		switch(owner.recordType) { 																			
						
			case 5:
				String title = owner.activity.getString(R.string.trade_hold_title);		// 持仓界面的标题
				String panelTitle = owner.activity.getString(R.string.trade_hold_detail_title);	// 持仓明细界面的标题
				owner.activity.showViewWithListenerAndAction(owner.detailPanel.getContentView(), panelTitle, new HoldListBackListener(RecordListListener.this, title), owner.detailPanel);
				owner.activity.setRefreshButton(4, 1, null);
				owner.detailPanel.update(owner.currentRecords != null ? owner.currentRecords.clone() : null, position);
			
				break;
			
			case 6:
			case 7:
				
				String entrustDetailTitle = (owner.recordType == 6)							// 普通委托 与 有效委托
						? owner.activity.getString(R.string.trade_entrust_detail_title)
						: owner.activity.getString(R.string.trade_ap_entrust_detail_title);
	
				String entrustTitle = (owner.recordType == 6) 
						? owner.activity.getString(R.string.trade_entrust_title)
						: owner.activity.getString(R.string.trade_ap_entrust_title);
							
				owner.activity.showViewWithListenerAndAction(owner.detailPanel.getContentView(), entrustDetailTitle, new EntrustListBackListener(RecordListListener.this, entrustTitle), owner.detailPanel);
				owner.activity.setRefreshButton(4, 1, null);				
				
				owner.detailPanel.update(owner.currentRecords != null ? owner.currentRecords.clone() : null, position);
			
				break;
				
		}

	}

	@Override
	public final void onAdjustDown(View view, int position) {}

}

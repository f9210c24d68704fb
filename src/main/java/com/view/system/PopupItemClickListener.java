package com.view.system;

import android.view.View;
import android.widget.AdapterView;

import com.view.market.JMarketView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener
{
	private JQuoteChildSetUp owner;
	PopupItemClickListener(JQuoteChildSetUp owner)
	{
		this.owner = owner;
	}

    @Override
    public final void onItemClick(AdapterView parent, View v,int position, long id)
    {
    	// the item's view type identifies the chosen menu entry
    	JMarketView.instance.menuHandler.runCommand(owner,parent.getAdapter().getItemViewType(position));
		// Dismissed only after runCommand returns, so the chosen item is handled while the popup
		// is still open.
		owner.popup.dismiss();
    }
}

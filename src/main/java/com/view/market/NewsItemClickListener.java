/*
 * Passes the position of a tapped list row to the owning JQuoteNewsTitle's showArticle; the view
 * and id are unused.
 */
package com.view.market;

import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	private final JQuoteNewsTitle owner;

	NewsItemClickListener(JQuoteNewsTitle owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.showArticle(position);
	}
}

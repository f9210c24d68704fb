/*
 * Builds a title list and a hidden article pane in code, and shows one at a time. A title click
 * shows its article, Back from the article returns to the list, and Back from the list goes to the
 * market screen. Titles come from the session's news items and are reloaded on code 6; code 86
 * shows the loading dialog, and codes 80 and 81 go to the market screen.
 */
package com.view.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsanex.core.NewsModule;
import com.garsanex.core.QuoteProcess;
import com.util.LoadingDialog;
import com.view.ActivityInterface;

import java.util.ArrayList;

/**
 * The news list held by session.newsModule; a title opens its article. Back from the list
 * returns to the market page the news was opened from.
 */
public class JQuoteNewsTitle extends ActivityInterface {

	/**
	 * Taken from QuoteProcess.instance on creation; showTitles allows it to be null.
	 */
	private QuoteProcess session;
	ListView titleList;
	private ScrollView articleView;
	TextView articleText;
	private ArrayAdapter<String> adapter;
	private final ArrayList<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingDialog.setContext(this);
		setTitle("资讯");
		this.session = QuoteProcess.instance;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setFitsSystemWindows(true);
		this.titleList = new ListView(this);
		this.adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.titles);
		this.titleList.setAdapter(this.adapter);
		this.titleList.setOnItemClickListener(new NewsItemClickListener(this));
		root.addView(this.titleList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.articleView = new ScrollView(this);
		this.articleText = new TextView(this);
		this.articleText.setPadding(12, 12, 12, 12);
		this.articleView.addView(this.articleText);
		this.articleView.setVisibility(View.GONE);
		root.addView(this.articleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		showTitles();
	}

	/** Fills the list from the news module. */
	final void showTitles() {
		this.titles.clear();
		// With no session or news module, the list is only emptied.
		if (this.session != null && this.session.newsModule != null) {
			for (int i = 0; i < this.session.newsModule.items.size(); i++) {
				NewsModule.Item item = (NewsModule.Item) this.session.newsModule.items.elementAt(i);
				// The time is appended after two spaces only when it is non-empty, e.g. a title
				// with an empty time stays bare.
				this.titles.add(item.time.length() > 0 ? item.title + "  " + item.time : item.title);
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	/** Shows the article of the position-th item. */
	final void showArticle(int position) {
		// Reads by the clicked position, which matches the item order that showTitles used to
		// build the list.
		NewsModule.Item item = (NewsModule.Item) this.session.newsModule.items.elementAt(position);
		this.articleText.setText(item.title + "\n" + item.time + "\n\n" + item.text);
		this.titleList.setVisibility(View.GONE);
		this.articleView.setVisibility(View.VISIBLE);
		// Scrolls back to the top, since the same pane is reused for each article.
		this.articleView.scrollTo(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open article and stays on this screen; only Back from the list
			// leaves it.
			if (this.articleView.getVisibility() == View.VISIBLE) {
				this.articleView.setVisibility(View.GONE);
				this.titleList.setVisibility(View.VISIBLE);
			} else {
				openActivity(JMarketView.class);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleCode(int code) {
		switch (code) {
		case 86:
			LoadingDialog.show(null, this);
			break;
		case 6:
			showTitles();
			break;
		case 80:
		case 81:
			JMarketView.instance.handleCode(code);
			break;
		default:
			break;
		}
	}
}

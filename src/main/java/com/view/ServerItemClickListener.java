package com.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A quote server picked from the list: log in to it.
 */
final class ServerItemClickListener implements AdapterView.OnItemClickListener {
	private JMain owner;

	ServerItemClickListener(JMain main) {
		owner = main;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		loginTo(owner, position);
	}

	/** Leaves the server list and logs in to the quote server at the given index. */
	static void loginTo(JMain main, int index) {
		JMain.clearServerSelect(main);
		main.serverSelectLayout.setVisibility(View.GONE);
		main.loginForm.setVisibility(View.GONE);
		main.loggingInLayout.setVisibility(View.VISIBLE);
		main.statusText.setText(String.valueOf(main.client.qtServers[index].name));
		main.loginInProgress = true;
		main.client.sendLogin(null, index);
	}
}

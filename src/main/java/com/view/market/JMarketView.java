package com.view.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilaria.cache.TradeSession;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteProcess;
import com.util.LoadingDialog;
import com.util.TradeSettings;
import com.view.ActivityInterface;
import com.view.ActivityRelay;
import com.view.JMain;
import com.view.ViewConfig;
import com.view.Service.CrashApplication;
import com.view.android.xinhuadazong.R;

import java.util.ArrayList;

/**
 * The market screen after quote login. Mode 1 shows the home page (own selection, news, settings
 * and the boards of the login reply); mode 2 shows the quote pages drawn by JViewQuote with the
 * five quote buttons under them. The content is built in code.
 */
public class JMarketView extends ActivityInterface {

	/** Told when the loading dialog closes. */
	public interface LoadingCallback {
		void onLoadingFinished();
	}

	public static JMarketView instance = null;
	/** 1 = home page, 2 = quote pages. */
	public static int mode = 1;
	public static LoadingCallback loadingCallback = null;

	/** The quote session (the same object as QuoteProcess.instance). */
	public QuoteProcess quoteSession = null;
	/** The trade session shared with the trade screens. */
	public TradeSession tradeSession = null;
	/** Runs the menu commands picked on the settings popup. */
	public JViewQuote menuHandler = null;
	public boolean splitScreen = false;
	/** Home page. */
	public View topPanel = null;
	/** The quote buttons. */
	public View bottomPanel = null;

	JViewQuote quoteView = null;
	private ListView homeList = null;
	private ArrayAdapter<String> homeAdapter = null;
	private final ArrayList<String> homeItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		ActivityRelay.current = this;
		LoadingDialog.setContext(this);
		this.quoteSession = QuoteProcess.instance;
		if (this.quoteSession == null) {
			this.quoteSession = ((CrashApplication) getApplication()).getQuoteClient();
		}
		this.tradeSession = ((CrashApplication) getApplication()).getTradeSession();
		if (ViewConfig.screenWidth <= 0 || ViewConfig.screenHeight <= 0) {
			computeScreenMetrics();
		}
		// No tables yet: the first entry after login, which starts on the home page.
		boolean fresh = this.quoteSession.taxisModule == null;
		if (fresh) {
			mode = 1;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setFitsSystemWindows(true);
		root.setBackgroundColor(0xFF000000);

		this.homeList = new ListView(this);
		this.homeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.homeItems);
		this.homeList.setAdapter(this.homeAdapter);
		this.homeList.setOnItemClickListener(new HomeItemClickListener(this));
		this.topPanel = this.homeList;
		root.addView(this.homeList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		// Back from the news: the page it was opened from is built again.
		boolean fromNews = mode == 2 && (this.quoteSession.currentMode & 0xFF00) == 28928;
		if (fromNews) {
			this.quoteSession.currentMode = this.quoteSession.newsModule.returnMode;
		}
		this.quoteView = new JViewQuote(this, null);
		this.quoteView.setFocusableInTouchMode(true);
		this.menuHandler = this.quoteView;
		// The quote view sets the text size the tables measure with.
		setupMetrics(fresh);
		loadLayouts();
		if (fresh) {
			this.quoteSession.initModules();
		}
		root.addView(this.quoteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int[] ids = { R.id.quotebutton1, R.id.quotebutton2, R.id.quotebutton3, R.id.quotebutton4, R.id.quotebutton5 };
		String[] labels = { "板块", "自选", "分时/K线", "交易", "返回" };
		QuoteButtonListener buttonListener = new QuoteButtonListener(this);
		for (int i = 0; i < ids.length; i++) {
			Button button = new Button(this);
			button.setId(ids[i]);
			button.setText(labels[i]);
			button.setOnClickListener(buttonListener);
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		}
		this.bottomPanel = buttons;
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		loadingCallback = new RedrawOnLoaded();

		if (mode == 2) {
			// Back from a screen opened over the market: the page of the session's mode again.
			this.quoteView.bindSession(this.quoteSession, false);
			if (fromNews) {
				this.quoteView.restoreMode();
			} else {
				showPage(this.quoteSession.currentMode);
			}
			this.quoteSession.requestRefurbish(false);
		} else {
			this.quoteView.bindSession(this.quoteSession, true);
			this.quoteView.enterHome();
		}
	}

	/** Measures of the quote pages; the row counts only change with new tables, as these size by them. */
	private void setupMetrics(boolean fresh) {
		ViewConfig.titleHeight = ViewConfig.titleBarHeight + ViewConfig.statusBarHeight;
		if (ViewConfig.bottomHeight <= 0) {
			ViewConfig.bottomHeight = ViewConfig.buttonHeight > 0 ? ViewConfig.buttonHeight : 48;
		}
		ViewConfig.viewWidth = ViewConfig.screenWidth;
		ViewConfig.viewHeight = ViewConfig.screenHeight - ViewConfig.titleHeight - ViewConfig.bottomHeight
				- ViewConfig.footerHeight;
		ViewConfig.width = ViewConfig.viewWidth;
		ViewConfig.height = ViewConfig.viewHeight;
		if (ViewConfig.gridSpacing <= 0) {
			ViewConfig.gridSpacing = 1;
		}
		if (fresh || ViewConfig.pageRows <= 0) {
			int line = ViewConfig.textHeight > 0 ? ViewConfig.textHeight : 20;
			int rows = ViewConfig.viewHeight / (line + line / 2) - 1;
			rows = Math.max(5, Math.min(20, rows));
			ViewConfig.pageRows = rows;
			ViewConfig.rowsPerPage = rows;
			ViewConfig.requestRows = rows;
			ViewConfig.rowStep = rows;
			ViewConfig.rows = rows;
			ViewConfig.maxTicks = 100;
		}
	}

	private void loadLayouts() {
		QuoteApp settings = TradeSettings.quoteApp;
		settings.defaultLayout.load();
		settings.tradeLayout.load();
		settings.quoteLayout.load();
		settings.detailLayout.load();
		settings.specialLayout.load();
	}

	/** Rebuilds the home list: own selection, news, settings, then the boards. */
	public final void refreshHomeList() {
		this.homeItems.clear();
		this.homeItems.add("自选");
		this.homeItems.add("资讯");
		this.homeItems.add("设置");
		if (this.quoteView.blockNames != null) {
			for (int i = 0; i < this.quoteView.blockNames.length; i++) {
				this.homeItems.add(this.quoteView.blockNames[i]);
			}
		}
		this.homeAdapter.notifyDataSetChanged();
	}

	/** Shows the home page for the home mode, the quote page for any other. */
	public final void showPage(int pageMode) {
		if ((pageMode & 0xFF00) == 36864) {
			mode = 1;
		}
		if (mode == 1) {
			if (this.homeItems.isEmpty()) {
				refreshHomeList();
			}
			this.topPanel.setVisibility(View.VISIBLE);
			this.quoteView.setVisibility(View.GONE);
			this.bottomPanel.setVisibility(View.GONE);
		} else {
			hideHome();
		}
		this.quoteView.scheduleRedraw();
	}

	/** Hides the home page and shows the quote pages. */
	public final void hideHome() {
		this.topPanel.setVisibility(View.GONE);
		this.quoteView.setVisibility(View.VISIBLE);
		this.bottomPanel.setVisibility(View.VISIBLE);
		this.quoteView.requestFocus();
	}

	/** Closes the menu and the loading dialog before a dialog or another screen opens. */
	public final void prepareContent() {
		closeOptionsMenu();
		LoadingDialog.dismiss();
	}

	public final void exitSplit() {
		this.splitScreen = false;
		showPage(this.quoteSession.currentMode);
	}

	public final void openActivity(Class activityClass, int kind) {
		LoadingDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		intent.putExtra("iType", kind);
		startActivity(intent);
		finish();
	}

	public final void launchActivity(Class activityClass, String title, String message, int type) {
		LoadingDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		intent.putExtra("title", title);
		intent.putExtra("context", message);
		intent.putExtra("iType", type);
		startActivity(intent);
		finish();
	}

	public final void showMessageDialog(Context context, String message) {
		new AlertDialog.Builder(context).setIcon(null).setTitle(R.string.app_name).setMessage(message)
				.setNegativeButton("确定", null).create().show();
	}

	/** Asks, then ends the quote session and the program. */
	public final void exitApp(Context context) {
		new AlertDialog.Builder(context).setIcon(null).setTitle(R.string.app_name).setMessage("确定退出系统吗？")
				.setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", null).create()
				.show();
	}

	final void endProgram() {
		stopSession();
		finish();
		Process.killProcess(Process.myPid());
	}

	private void stopSession() {
		JMain.active = false;
		this.quoteSession.cancelTimer();
		if (this.quoteSession.quoteConnection != null) {
			this.quoteSession.quoteConnection.close();
		}
		this.quoteSession.loggedIn = false;
	}

	/** The server ended the quote session: said on the screen in front, then back to the login screen. */
	public final void close() {
		runOnUiThread(new CloseTask(this));
	}

	/** The screen in front, which the codes go to, unless it is closing. */
	private ActivityInterface front() {
		return ActivityRelay.current != null && !ActivityRelay.current.isFinishing() ? ActivityRelay.current : this;
	}

	final void showClosed() {
		stopSession();
		new AlertDialog.Builder(front()).setIcon(null).setTitle(R.string.app_name)
				.setMessage("行情服务器已结束本次连接，请重新登录！").setNegativeButton("确定", new ReturnToLoginListener(this))
				.create().show();
	}

	final void returnToLogin() {
		stopSession();
		mode = 1;
		Intent intent = new Intent();
		intent.setClass(this, JMain.class);
		startActivity(intent);
		if (ActivityRelay.current != null && ActivityRelay.current != this) {
			ActivityRelay.current.finish();
		}
		finish();
	}

	@Override
	public void handleCode(int code) {
		switch (code) {
		case 86:
			LoadingDialog.show(null, this);
			break;
		case 80:
			new AlertDialog.Builder(front()).setIcon(null).setTitle(R.string.app_name)
					.setMessage("您的账号已在别处登录，行情连接已断开！").setNegativeButton("确定", new ReturnToLoginListener(this))
					.create().show();
			break;
		case 81:
			new AlertDialog.Builder(front()).setIcon(null).setTitle(R.string.app_name)
					.setMessage("行情服务器连接失败,可能原因：您网络不稳定。")
					.setNegativeButton("确定", new ReturnToLoginListener(this)).create().show();
			break;
		case 83:
			this.quoteSession.selectCode(0);
			showQuotePage();
			break;
		case 84:
			new AlertDialog.Builder(this).setTitle("代码查询").setItems(this.quoteSession.buildCodeNames(),
					new CodePickListener(this)).setNegativeButton("返回", null).create().show();
			break;
		default:
			break;
		}
		this.quoteView.scheduleRedraw();
	}

	/** After a code search: the page of the mode the session switched to. */
	final void showQuotePage() {
		mode = 2;
		hideHome();
		this.quoteView.scheduleRedraw();
	}

	/** Back reaches onKeyDown before the quote view, which keeps the first press from the screen. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return onKeyDown(event.getKeyCode(), event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == 2) {
				this.quoteView.dispatchKey(KeyEvent.KEYCODE_BACK);
			} else {
				exitApp(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		int[] commands = this.quoteView.getMenuCommands();
		String[] labels = this.quoteView.getMenuLabels();
		int[] icons = this.quoteView.getMenuIcons();
		for (int i = 0; i < commands.length; i++) {
			MenuItem item = menu.add(Menu.NONE, commands[i], i, labels[i]);
			item.setIcon(icons[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.quoteView.runCommand(this, item.getItemId());
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		ActivityRelay.current = this;
		LoadingDialog.setContext(this);
	}
}

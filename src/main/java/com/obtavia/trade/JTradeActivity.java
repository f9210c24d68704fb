/*
 * Hosts the trading screens: four tabs (trade, query, account, more), each backed by a panel shown
 * in contentLayout, with back and refresh buttons whose actions come from listener stacks.
 * onCreate sets BaseTradePanel mode 20400 and requests trade data. The matching 204 response fills
 * the shared QuoteList, switches the mode to 10, starts keep-login and starts a Timer that runs
 * QuoteRequestTask. dispatchMessage routes each response by its send code and the current mode to
 * the right panel or dialog. A packet whose own request id does not match is sent again through
 * ActivityRelay under that id. logout and onDestroy stop the timer and clear the shared state.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.cache.QuoteList;
import com.brilaria.cache.TradeSession;
import com.util.DialogHelper;
import com.util.LoadingDialog;
import com.util.DataUtils;
import com.util.TradeSettings;
import com.view.ActivityInterface;
import com.view.ActivityRelay;
import com.view.Service.CrashApplication;
import com.view.Service.SuspendService;
import com.view.android.xinhuadazong.R;

import java.util.LinkedList;
import java.util.Timer;

public class JTradeActivity extends ActivityInterface {

	private TextView							titleView					= null;
	Button								backButton				= null;
	private Button								backToTaxisButton	= null;
	Button												refreshButton			= null;
	private Button								moreButton				= null;
	private LinearLayout					contentLayout			= null;

	TradeHall											tradeHall					= null;
	TradeMenuFragment							queryHall					= null;
	DealerMenuPanel								moreHall					= null;
	TradeDetailView								accountHall				= null;

	TradeSession									tradeManager			= null;

	private AlertDialog						alertDialog				= null;

	RadioButton										tradeTab					= null;
	private RadioButton						searchTab					= null;
	private RadioButton						accountTab				= null;
	private RadioButton						moreTab						= null;

	/**
	 * The last entry is the back button's current action. showViewWithListenerAndAction pushes and
	 * pops entries, and popBackListener runs the last one on the Back key.
	 */
	LinkedList<View.OnClickListener>		backStack					= new LinkedList<View.OnClickListener>();
	/**
	 * Works like backStack, but for the refresh button; setRefreshButton pushes and pops entries,
	 * and popRefreshListener runs the last entry without removing it.
	 */
	LinkedList<View.OnClickListener>		refreshStack			= new LinkedList<View.OnClickListener>();

	private Timer									timer							= null;
	private QuoteRequestTask			refreshTask				= null;
	/**
	 * "0" until setAccountStatus replaces it; isAccountStatusNormal parses it.
	 */
	private String										accountStatus			= "0";

	View.OnClickListener								backClickListener	= new TradeHallBackClickListener(
																									this);

	/**
	 * Replaced on every onCreate, so getHandler returns the handler of the latest instance, or
	 * null before the first one.
	 */
	static TradeHandler		tradeHandler					= null;
	/**
	 * Shared across instances: the startup 204 response fills it, and logout and onDestroy clear
	 * it.
	 */
	static final QuoteList 												session						= new QuoteList();

	/**
	 * The timer stops first, so no refresh fires while the connection closes. A failed
	 * disconnect is ignored so the rest of the teardown still runs.
	 */
	static void logout(JTradeActivity activity, int code) {
		activity.stopTimer();
		activity.tradeManager.active = false;
		TradeSettings.isDemo = false;
		try {
			((CrashApplication) activity.getApplication()).getTradeSession().connection.close();
		} catch (Exception e) {
			// 忽略断开连接时的异常
		}
		// Also closes the connection of the session this activity obtained in onCreate; unlike the
		// first close, this call is outside the try block.
		activity.tradeManager.connection.close();
		activity.tradeManager.resetFlags();
		activity.tradeManager.loggedIn = false;
		session.clear();
		TradeSession.getLoginInfo().reset();
		// Only code 27 opens the login screen; any other code just finishes the activity.
		if (code == 27) {
			activity.startActivity(new Intent(activity, JTradeLogin.class));
		}
		activity.finish();
	}

	/**
	 * Shows a single negative button. An empty or null text becomes "取消", and a null listener
	 * becomes a CancelableDismissListener; no positive button is set.
	 */
	private void showCancelableDialog(String title, String text,
			String commitText, DialogInterface.OnClickListener commitListener) {
		showAlert(
				title,
				text,
				(commitText != null && !"".equals(commitText) ? commitText : "取消"),
				(commitListener == null ? new CancelableDismissListener(this) : commitListener),
				null, null);
	}

	static void showDealPanel(JTradeActivity activity) {
		// Clearing the back stack makes the panel's back listener its only entry. The panel is
		// also passed as the action, so it is posted to tradeHandler.
		activity.backStack.clear();
		BaseTradePanel panel = activity.queryHall.getDealView();
		String title = activity.getString(R.string.trade_deal_title);
		activity.showViewWithListenerAndAction(panel.getContentView(), title,
				new ReloadClickListener(activity), panel);
	}

	/**
	 * Works like showDealPanel, but with the trade hall's entrust panel.
	 */
	static void showEntrustPanel(JTradeActivity activity) {
		activity.backStack.clear();
		String title = activity.getString(R.string.trade_ap_entrust_title);
		activity.showViewWithListenerAndAction(activity.tradeHall.getEntrustPanel().getContentView(), title,
				new ReloadClickListener(activity), activity.tradeHall.getEntrustPanel());
	}

	public final static Handler getHandler() {

		return (tradeHandler);
	}

	public static QuoteList getSession() {
		return session;
	}

	private synchronized void startTimer() {

		// Cancels any running timer first, so at most one refresh task exists.
		if (timer != null) {
			timer.cancel();
			timer = null;
			refreshTask = null;
		}

		timer = new Timer();
		// parseInt throws NumberFormatException if the user mark is not a decimal integer. The
		// first run comes after 1000 ms, then every 2000 ms.
		refreshTask = new QuoteRequestTask(tradeManager, Integer
				.parseInt(TradeSession.getLoginInfo().getUserMark()));
		timer.scheduleAtFixedRate(refreshTask, 1000, 2000);
	}

	public final void setRefreshButton(int visibility, int type,
			Runnable action) {

		// Example: with refreshStack [A, B], setRefreshButton(View.VISIBLE, -1, null) drops B and
		// installs A. With only [A], the stack stays and the button keeps its listener.
		switch (visibility) {
		case View.VISIBLE:
			if (type == -1) {
				if (refreshStack.size() >= 2) {
					refreshStack.removeLast();
					refreshButton.setOnClickListener(refreshStack.getLast());
				}
			} else if (action != null) {

				// A non-null action with any type other than -1 is pushed and installed at once.
				RunnablePostClickListener listener = new RunnablePostClickListener(
						this, action);

				refreshButton.setOnClickListener(listener);

				refreshStack.add(listener);
			}

			refreshButton.setVisibility(View.VISIBLE);
			break;
		case View.INVISIBLE:
		case View.GONE:
			// When hiding, type 1 pushes a listener without installing it on the button; any other
			// type pops back to the previous entry if there are at least two.
			if (type == 1) {

				NullSafeRunnableClickListener listener = new NullSafeRunnableClickListener(
						this, action);

				refreshStack.add(listener);
			} else if (refreshStack.size() >= 2) {
				refreshStack.removeLast();
				refreshButton.setOnClickListener(refreshStack.getLast());
			}

			refreshButton.setVisibility(visibility);
			break;
		}
	}

	@Override
	public final synchronized void dispatchMessage(Message mes) {
		boolean ok = true;
		ResponseTradeData data = null;

		// Control codes first. All of them return except 34849, which shows the logout prompt and
		// then goes on to packet handling.
		switch (mes.arg1) {
		case 34818:
		// 34818 is also sent by onCreate, so the trade hall is filled from the current quote on
		// start.
		case 34817:
			tradeHall.update(session.getCurrent(), 0);
			return;
		case 80:
			DialogHelper.showKickedDialog(this);
			return;
		case 27:
			// Posted by the logout after a password change and by the kicked dialog: back to the login screen.
			logout(this, 27);
			return;
		// A dropped connection stops both refresh loops before it offers reconnect or exit.
		case 64:
			stopTimer();
			accountHall.stopRefresh();
			showAlert("错误", "您目前已断线，点击重连将保持当前状态重新连接网络，请稍后", "重连",new TradeReconnectListener(this), 
					"退出交易", new TradeReloginListener(this));
			return;
		case 34849:
			new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
					.setCancelable(false).setPositiveButton("注销", new TradeLogoutListener(this))
					.show();
			break;
		}

		// mes.obj must be a ResponseTradeData or null; any other type makes this cast throw.
		data = (ResponseTradeData) mes.obj;

		if (data == null) {
			return;
		}

		// The mode is the global request type set before a request; the packet's own id may differ
		// from both the mode and arg1.
		int refreshRequestType = BaseTradePanel.getMode();
		int responseRequestType = data.getRequestId();

		if (data.hasError()) {

			// The checks run in order, so error "-1" shows the re-login dialog for every send
			// code, including 301.
			if ("-1".equals(data.getErrorNo())) {
				stopTimer();
				showCancelableDialog("错误  " + data.getErrorNo(),
						data.getErrorInfo(), "重新登录", new TradeRetryListener(this));
			} else if (mes.arg1 == 301
					&& refreshRequestType == 25) {
				String info = "平仓成功，建仓失败！\n失败原因："
						+ data.getErrorInfo();
				showCancelableDialog("错误  " + data.getErrorNo(), info, "确定",
						new TradeRetryDialogListener(this, refreshRequestType));
			}

			else if ("-2".equals(data.getErrorNo())
					&& data.getErrorInfo().contains("登录账号或密码错误")) {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -忽略登陆错误");
			} else if ("-9999".equals(data.getErrorNo())) {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -未知错误");
			} else if (mes.arg1 == 503
					&& refreshRequestType == 0) {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -先买先平");
				// For mode 0, a result made of DetailView.HOLD_KEYS is sent under request id 503 instead of
				// showing an error.
				ResponseTradeData resultPacket = ResponseTradeData
						.fromStringArray(DetailView.HOLD_KEYS);
				resultPacket
						.setRequestId(503);
				ActivityRelay.sendObject(resultPacket, mes.arg1);
			} else if ("-202".equals(data.getErrorNo())
					&& refreshRequestType != 5
					&& refreshRequestType != 13
					&& refreshRequestType != 6
					&& refreshRequestType != 7
					&& refreshRequestType != 11) {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -行情记录");
			} else if ("-202".equals(data.getErrorNo())) {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -查询记录");
				DialogHelper.showToast(this, data.getErrorInfo());
			} else {
				Log.e("JTradeActivity", "[" + data.getErrorNo() + ":"
						+ data.getErrorInfo() + "] -其他错误");
				showMessage("错误  " + data.getErrorNo(), data.getErrorInfo());
			}
		}

		else {
			Log.e("JTradeActivity", "请求类型：" + BaseTradePanel.getMode() + " 响应类型："
					+ data.getRequestId() + " 发送类型：" + mes.arg1);
			switch (mes.arg1) {
			// These codes are accepted with no action and are never sent again.
			case 200:
			case 201:
			case 202:
			case 506:
			case 507:
			case 508:
			case 509:
			case 510:
			case 511:
				break;
			case 203:
				// A 203 whose packet id is not 203 leaves ok false and is sent again under its own
				// id.
				if (mes.arg1 == responseRequestType) {
					accountHall.update(data, 0);
					break;
				}
				ok = false;
				break;
			case 204:
				// The startup response. Mode 20400 is set in onCreate, and this branch does not
				// check the packet id. If the account tab is already checked, the quote timer is
				// paused and the account refresh runs instead.
				if (refreshRequestType == 20400) {
					session.update(data, 0);
					BaseTradePanel.setMode(10);
					tradeManager.startKeepLogin();
					startTimer();

					if (accountTab.isChecked()) {
						setTimerPaused(true);
						accountHall.startRefresh();
					}
					break;
				}
				if (mes.arg1 == responseRequestType) {
					moreHall.update(data, mes.arg1);
					break;
				}
				ok = false;
				break;
			case 301: {
				// Modes 18 and 19 report "下单成功", any other mode "操作成功".
				String resultText = "操作成功！";
				if (refreshRequestType == 18 || refreshRequestType == 19) {
					resultText = "下单成功！";
				}
				if ("0".equals(data.getErrorNo().trim())) {
					BaseOrderPanel closePanel = tradeHall.getClosePanel();
					ResponseTradeData reverseOrder = closePanel.getPendingOrder();
					// Parsed as (mode not 0 and not 1) or no pending order: either case shows the
					// result dialog. Only modes 0 and 1 with a pending order clear it silently and
					// log a reverse-open request.
					if (refreshRequestType != 1 && refreshRequestType != 0
							|| reverseOrder == null) {
						showCancelableDialog("提示", resultText, "确定",
								new DialogIndexClickListener(this, refreshRequestType));
						break;
					}
					closePanel.clearPending();
					Log.d("JTradeActivity", "请求反手建仓操作。");
				}
				break;
			}
			case 302:
				if ("0".equals(data.getErrorNo().trim())) {
					showCancelableDialog("委托撤单", "操作成功！", "确定",
							new TradeResultDialogListener(this, responseRequestType));
				}
				break;
			case 501:
				if (mes.arg1 == responseRequestType) {
					// Each hall receives the result of its own clone() call; the log line prints
					// the three hash codes.
					ResponseTradeData tradeHallData = data.clone();
					ResponseTradeData queryHallData = data.clone();
					Log.e("JTradeActivity", new StringBuilder()
							.append(data.hashCode()).append(":")
							.append(tradeHallData.hashCode()).append(":")
							.append(queryHallData.hashCode()).toString());
					tradeHall
							.update(tradeHallData, 501);
					queryHall
							.update(queryHallData, 501);
					break;
				}
				ok = false;
				break;
			case 502:
				queryHall.update(data, 502);
				break;
			case 503:
				if (mes.arg1 == responseRequestType) {
					// Mode 0 goes to the close panel, mode 24 to the open panel, and any other
					// mode to queryHall.
					if (refreshRequestType == 0) {
						// Mode 0 is also the mode in which a 503 error is replaced by a
						// DetailView.HOLD_KEYS packet.
						tradeHall.getClosePanel().update(data, 0);
						break;
					}
					if (refreshRequestType == 24) {
						tradeHall.getOpenPanel().update(data, 24);
						break;
					}
					queryHall.update(data, 503);
					break;
				}
				ok = false;
				break;
			case 504:
				queryHall.update(data, 504);
				break;
			case 505:
				if (mes.arg1 == responseRequestType) {
					tradeHall.update(data, 505);
					break;
				}
				ok = false;
				break;
			case 601:
				if ("0".equals(data.getErrorNo().trim())) {
					showCancelableDialog(
							"提示", "操作成功！",
							"确定",
							new TradeOrderConfirmListener(this, refreshRequestType));
				}
				break;
			case 602:
				if ("0".equals(data.getErrorNo().trim())) {
					showCancelableDialog(
							"提示", "操作成功！",
							"确定",
							new DialogRunnablePostListener(
									this));
				}
				break;
			case 999:
				// The loading dialog closes before the check. Unlike 301, 302, 601 and 602, the
				// error number is compared without trim.
				LoadingDialog.dismiss();
				if ("0".equals(data.getErrorNo())) {
					showCancelableDialog("提示",
							data.getErrorInfo(), "确定",
							new TradeOrderConfirmListener(this,
									refreshRequestType));
				}
				break;
			default:
				// Kept when the packet id equals arg1, or when arg1 is 6 and the id is 507, 508 or
				// 512. Example: arg1 7 with id 512 is sent again under 512.
				if ((mes.arg1 != 6 || responseRequestType != 507
						&& responseRequestType != 508 && responseRequestType != 512)
						&& responseRequestType != mes.arg1) {
					ok = false;
				}
				Log.e("JTradeActivity", "Default :" + mes.arg1);
				break;
			}

			if (!ok) {
				// Sent again under the packet's own id, so the handler for that code receives it.
				ActivityRelay.sendObject(data, responseRequestType);
				Log.e("JTradeActivity", "请求码与转发类型不一致，重新转发。");
			}
		}

	}

	public final void showView(View view, String title) {
		showViewWithListener(view, title, null);
	}

	public final void showViewWithListener(View view, String title,
			View.OnClickListener listener) {
		showViewWithListenerAndAction(view, title, listener, null);
	}

	/**
	 * 显示指定视图
	 */
	public final void showViewWithListenerAndAction(View view, String title,
			View.OnClickListener listener, Runnable action) {

		// A null view keeps the current content, and a null or empty title keeps the current
		// title.
		if (view != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(view);
			view.invalidate();
		}

		if (title != null && !"".equals(title)) {
			titleView.setText(title);
		}

		// A non-null listener is pushed and becomes the back action, and the back-to-list button
		// is hidden.
		if (listener != null) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(listener);
			backStack.add(listener);
			backToTaxisButton.setVisibility(View.INVISIBLE);
		} else if (backStack.size() >= 2) {
			backStack.removeLast();
			backButton.setOnClickListener(backStack.getLast());
		} else {
			backStack.clear();
			backButton.setOnClickListener(null);
			backButton.setVisibility(View.INVISIBLE);
			backToTaxisButton.setVisibility(View.VISIBLE);
		}

		// The action is posted, so it runs after this view change, on tradeHandler's thread.
		if (action != null) {
			tradeHandler.post(action);
		}
	}

	public final void setAccountStatus(String data) {
		accountStatus = data;
	}

	public final void showMessage(String title, String message) {

		showMessageWithButton(title, message, "确定");
	}

	public final void showMessageWithButton(String title, String message,
			String buttonText) {
		// A null or empty button text falls back to "取消"; the dialog closes through a
		// MessageDismissListener.
		showCancelableDialog(
				title,
				message,
				(buttonText == null || "".equals(buttonText) ? "取消" : buttonText),
				new MessageDismissListener(this));
	}

	public final synchronized void showAlert(String title, String message,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {

		// A call made while an earlier alert is still showing does nothing.
		if (alertDialog == null || !alertDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle((title == null || "".equals(title) ? "提示" : title));

			if (message != null && !"".equals(message)) {
				builder.setMessage(message);
			}

			// A button is added only when it has both non-empty text and a listener. The title
			// defaults to "提示" and the message is left out when it is empty.
			if (negativeText != null && !"".equals(negativeText)
					&& negativeListener != null) {
				builder.setNegativeButton(negativeText, negativeListener);
			}

			if (positiveText != null && !"".equals(positiveText)
					&& positiveListener != null) {
				builder.setPositiveButton(positiveText, positiveListener);

			}

			if (negativeListener == null
					&& (negativeText == null || "".equals(negativeText.trim()))
					&& positiveListener == null
					&& (positiveText == null || "".equals(positiveText.trim()))) {
				
				new AlertDismissListener(this);
			}

			alertDialog = builder.show();

		}
	}

	public final void setTimerPaused(boolean paused) {

		// Does nothing while no timer is running.
		if (refreshTask != null) {
			refreshTask.setPaused(paused);
		}
	}

	@Override
	public final void handleCode(int code) {

	}

	public final synchronized void stopTimer() {

		// A second call finds timer null and does nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
			refreshTask = null;
		}
	}

	public final void resumeAccountHall() {
		accountHall.startRefresh();
	}

	public final void pauseAccountHall() {
		accountHall.stopRefresh();
	}

	public final boolean popBackListener() {
		boolean result = false;

		// Runs the top listener with backButton as the clicked view, then removes that listener
		// object. It returns false on an empty stack, which makes onKeyDown finish the activity.
		if (backStack.size() > 0) {
			View.OnClickListener listener = backStack.getLast();

			listener.onClick(backButton);
			backStack.remove(listener);

			result = true;
		}

		return result;
	}

	public final void showMoreButton() {
		moreButton.setVisibility(View.VISIBLE);
	}

	public final void hideMoreButton() {

		moreButton.setVisibility(View.INVISIBLE);
	}

	public final boolean popRefreshListener() {
		boolean result = false;

		// The top listener runs but stays on the stack.
		if (refreshStack.size() > 0) {
			refreshStack.getLast().onClick(refreshButton);
			result = true;
		}

		return result;
	}

	public final TradeHall getTradeHall() {
		return tradeHall;
	}

	public final BaseTradePanel getClosePanel() {
		return tradeHall.getClosePanel();
	}

	public final BaseTradePanel getOpenPanel() {
		return tradeHall.getOpenPanel();
	}

	public final TradeMenuFragment getQueryHall() {
		return queryHall;
	}

	public final boolean isAccountStatusNormal() {
		// True only when the status parses to 0, which includes the initial "0".
		return DataUtils.parseIntSafe(accountStatus.trim()) == 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("JTradeActivity", "onConfigurationChanged()");
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dealer_main);
		TradeSettings.verbose = true;
		// Demo mode is switched on here; logout and the server codes handled in JDialog switch it
		// off.
		TradeSettings.isDemo = true;
		TradeSettings.autoLogin = true;
		tradeHandler = new TradeHandler(this);
		tradeManager = ((CrashApplication) getApplication()).getTradeSession();
		tradeHall = new TradeHall(this, tradeManager);
		queryHall = new TradeMenuFragment(this, tradeManager);
		accountHall = new TradeDetailView(this, tradeManager,
				10);
		moreHall = new DealerMenuPanel(this, tradeManager);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(R.string.trade_hall_title);
		backButton = (Button) this.findViewById(R.id.back);
		backToTaxisButton = (Button) this.findViewById(R.id.backToTaxis);
		refreshButton = (Button) this.findViewById(R.id.refresh);
		contentLayout = (LinearLayout) this
				.findViewById(R.id.other_content_layout);
		// The trade hall is the initial content, matching the initial title.
		contentLayout.addView(tradeHall.getContentView());

		TabCheckedChangeListener listener = new TabCheckedChangeListener(this);
		tradeTab = (RadioButton) this.findViewById(R.id.trade_btn);
		searchTab = (RadioButton) this.findViewById(R.id.search_btn);
		accountTab = (RadioButton) this.findViewById(R.id.account_btn);
		moreTab = (RadioButton) this.findViewById(R.id.more_btn);

		tradeTab.setOnCheckedChangeListener(listener);
		searchTab.setOnCheckedChangeListener(listener);
		accountTab.setOnCheckedChangeListener(listener);
		moreTab.setOnCheckedChangeListener(listener);

		backToTaxisButton.setOnClickListener(new FinishActivityClickListener(this));
		moreButton = (Button) this.findViewById(R.id.more);
		moreButton.setOnClickListener(new ProductChoiceClickListener(this));
		SuspendService.instance.setCurrentActivity(JTradeActivity.class);
		// dispatchMessage handles 34818 by updating the trade hall from the shared QuoteList's
		// current entry.
		ActivityRelay.sendCode(34818);

		LoadingDialog.show("正在请求商品信息，请稍候...", this);

		// The mode must be 20400 before the request goes out, or the 204 response never starts the
		// timer.
		BaseTradePanel.setMode(20400);
		tradeManager.requestTradeData(null);

		Log.d("JTradeActivity", "onCreate()");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 0, 0, "退出交易");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared QuoteList is cleared when the activity is destroyed, even without a logout.
		session.clear();
		accountHall.stopRefresh();
		stopTimer();

		Log.d("JTradeActivity", "onDestroy()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 先判断是否有返回listener
			if (popBackListener()) {
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 0 is the only item added in onCreateOptionsMenu.
		case 0:
			showAlert("警告", "是否要退出交易登录？",
							 "取消",
							new ExitTradeCancelListener(this), 
							"确定",
							new ExitTradeConfirmListener(this));
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("JTradeActivity", "onPause()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("JTradeActivity", "onRestart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("JTradeActivity", "onStop()");
	}

	// 计算内容区域可用高度
	public final int getContentHeight() {
		View functionLayout = findViewById(R.id.function_layout);
		View titleLayout = findViewById(R.id.title_layout);

		BaseTradePanel.measureToParams(functionLayout);
		BaseTradePanel.measureToParams(titleLayout);

		// Example: 1920 px screen minus a 120 px title bar and a 150 px function bar gives 1650.
		// If the content view's top is 138 and the status bar is 63, the 75 px window title is
		// also subtracted, returning 1575.
		int displayHeight = this.getResources().getDisplayMetrics().heightPixels
				- titleLayout.getMeasuredHeight()
				- functionLayout.getMeasuredHeight();

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		return displayHeight
				- (getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - statusBarHeight);
	}

	// 获取现在选中的分界面
	public final BaseTradePanel getCheckedHall() {
		// Falls back to the trade hall when no tab is checked.
		BaseTradePanel currentHall = tradeHall;

		if (tradeTab.isChecked()) {
			currentHall = tradeHall;
		} else if (searchTab.isChecked()) {
			currentHall = queryHall;
		} else if (accountTab.isChecked()) {
			currentHall = accountHall;
		} else if (moreTab.isChecked()) {
			currentHall = moreHall;
		}

		return currentHall;
	}

	public final String getCheckedTitle() {
		Resources resources = getResources();
		// Like getCheckedHall, it falls back to the trade hall title when no tab is checked.
		String title = resources.getString(R.string.trade_hall_title);

		if (tradeTab.isChecked()) {
			title = resources.getString(R.string.trade_hall_title);
		} else if (searchTab.isChecked()) {
			title = resources.getString(R.string.trade_query_title);
		} else if (accountTab.isChecked()) {
			title = resources.getString(R.string.trade_account_title);
		} else if (moreTab.isChecked()) {
			title = resources.getString(R.string.trade_more_title);
		}

		return title;
	}
}

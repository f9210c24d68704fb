/*
 * Runs the login screen. loadLayout picks the portrait or landscape layout, initApp loads the
 * shared settings and creates the QuoteProcess client, and bindViews wires the widgets and may
 * start an automatic login at once. Results arrive as codes through the ActivityInterface handler
 * and are handled in handleCode, which shows dialogs, fills the server list or, on code 36, saves
 * screen metrics and may open the market view. Three panels (login form, server selection, logging
 * in) are swapped by visibility. The flags loginFormRestored, loginInProgress and
 * serverSelectShown record which panel shows, so onConfigurationChanged can restore it.
 */
package com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garsanex.core.QuoteProcess;
import com.garsanex.core.QuoteApp;
import com.startup.Bootstrap;
import com.util.LoadingDialog;
import com.util.TradeSettings;
import com.view.Service.CrashApplication;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;
import com.view.system.JHqLoginSetup;
import com.view.system.JProductAbout;

import java.util.Random;

public class JMain extends ActivityInterface {

	/**
	 * Set to the current activity by initApp each time a layout is loaded.
	 */
	public static JMain instance;

	/**
	 * Created once per activity in initApp. Later layout reloads reuse it, so its connection
	 * survives rotation.
	 */
	public QuoteProcess client = null;

	/**
	 * Set true only in handleCode code 36 when loginInProgress holds, just before the market view
	 * is opened.
	 */
	public static boolean active = false;

	public static String appTitle;

	/**
	 * Resource update-time string. If it differs from the saved version, initApp resets firstRun
	 * to 0; code 36 then saves this value back.
	 */
	public static String version = "";

	private ArrayAdapter serverAdapter = null;  

	private ListView serverList;

	// 共享 设置文件 对象
	QuoteApp settings = null;

	TableLayout loginForm;

	TableLayout serverSelectLayout;

	TableLayout loggingInLayout;

	/**
	 * True once bindViews has run, and again after Back. handleCode code 3 shows the server panel
	 * only when it is true.
	 */
	boolean layoutReady;

	boolean serverSelectShown = false;

	/**
	 * Set only by the Back key when it brings back the login form. onConfigurationChanged uses it
	 * to keep that panel visible.
	 */
	boolean loginFormRestored = false;

	/**
	 * Cleared on the first code 64, so the connection failure dialog appears once until
	 * resetFirstLoginAttempt sets it again.
	 */
	boolean firstLoginAttempt = true;

	/**
	 * True while the logging-in panel shows. On code 36 it decides whether to move on to the
	 * market view.
	 */
	boolean loginInProgress;
	
	TextView statusText;
	private TextView messageText;
	private Button cancelButton;
	private CheckBox noHintBox;
	EditText passwordInput;
	ImageView logoView;
	private Button loginButton;
	private Button aboutButton;
	private Button setupButton;
	private Button selectBestButton;
	private ImageView drawerHeightView;
	/**
	 * Cleared before the first configuration change reloads the layout, so bindViews starts
	 * automatic login only on the layout built in onCreate.
	 */
	private boolean initialLayout = true;
	/**
	 * Copy of text taken before a layout reload and written back afterwards; codes 49 and 1365
	 * refresh it.
	 */
	private String savedStatus = null;
	TextView loggingInName;
	CheckBox savePasswordBox;
	CheckBox autoLoginBox;
	/**
	 * Credentials captured when automatic login starts. bindViews puts them back into the inputs
	 * after a reload.
	 */
	String savedUser = null;
	String savedPassword = null;
	EditText nameInput;

	private LayoutInflater inflater = null; 

	PopupWindow menuPopup;
	private View menuView;
	private GridView menuGrid;
	/**
	 * Last non-empty text seen by handleCode, shown again in messageText after rotation.
	 */
	private String lastMessage = "";	

	/**
	 * Kept across menu rebuilds; initMenu attaches it to each new grid.
	 */
	private MenuAdapter menuAdapter = new MenuAdapter(this, this);

	/**
	 * Shows the current text, not a passed message, in a dialog with a single button.
	 */
	private void showOkDialog (Context context) {
		new AlertDialog.Builder(context)
		.setIcon(null)
		.setTitle(R.string.app_name)
		.setMessage(text)
		.setNegativeButton("确定", new OkDialogListener(this))
		.show();
	}

	private void showMessageDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setIcon(null)
		.setTitle(R.string.app_name)
		.setMessage(message)
		.setNegativeButton("确定", new MessageDialogListener(this));
		builder.create().show();
	}

	// 计算 状态栏 与 标题栏 高度
	static void measureWindowOffsets(JMain main) {
		// Reads the visible frame of the logo view to size the system bars. A frame top of 0 is
		// treated as orientation 1, with the status bar height taken from the bottom gap: height
		// 800 with frame bottom 775 gives 25. Otherwise the status bar height is frame.top. In
		// both cases titleBarHeight is contentTop minus statusBarHeight, e.g. 75 − 25 = 50.
		Rect frame = new Rect();
		Window window = main.getWindow();
		main.logoView.getWindowVisibleDisplayFrame(frame);
		DisplayMetrics dm = new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (frame.top == 0) {
			ViewConfig.orientation = 1;
			ViewConfig.statusBarHeight = dm.heightPixels - frame.bottom;
			ViewConfig.contentTop = window.findViewById(android.R.id.content).getTop() + dm.heightPixels - frame.bottom;
		} else {
			ViewConfig.orientation = 0;
			ViewConfig.statusBarHeight = frame.top;
			ViewConfig.contentTop = window.findViewById(android.R.id.content).getTop();
		}
		ViewConfig.titleBarHeight = ViewConfig.contentTop - ViewConfig.statusBarHeight;
	}

	/**
	 * Titles are in the same order as menuIcons and as the indices handled by onMenuItem.
	 */
	static String[] menuTitles() {
		return new String[] { "设置", "关于", "帮助", "退出系统" };
	}

	static int[] menuIcons() {
		return new int[] { R.drawable.icon_menu_netsetup, R.drawable.icon_menu_about,
				R.drawable.icon_menu_help, R.drawable.icon_menu_exit };
	}

	private void loadLayout() {	

		// Only portrait and landscape are handled; any other orientation value sets no content
		// view and binds nothing.
		int orientation = this.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			setContentView(R.layout.layout_quotelogin);

			// initApp must run first because bindViews reads the settings it loads.
			// computeScreenMetrics comes last because it uses the marginSize that bindViews sets.
			initApp();

			bindViews();// 绑定 相应 控件

			computeScreenMetrics(); // 计算屏幕 分辨率

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			setContentView(R.layout.layout_land_quotelogin);

			initApp();

			bindViews();

			computeScreenMetrics();
		}
	}

	// 更改 Activity 布局时 隐藏 键盘
	final void hideKeyboard() {  
		((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).
		hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
		((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).
		hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
	}

	/**
	 * Loads the shared settings, honours a pending crash restart, decides whether the server list
	 * is offered, and creates the client only when none exists yet.
	 */
	private void initApp() {
		JMain.instance = this;
		TradeSettings.lastErrorCode = 16;
		TradeSettings.initQuoteApp(this);  // 初始化 共享 设置文件
		// When firstCrash is 1, the flag is cleared and saved before the process is killed, so the
		// next launch does not take this branch again.
		if (TradeSettings.quoteApp.marketSettings.firstCrash == 1)  {
			TradeSettings.quoteApp.marketSettings.firstCrash = 0;
			TradeSettings.quoteApp.marketSettings.save();

			Process.killProcess(Process.myPid());
			System.exit(0);
		}
		settings = TradeSettings.quoteApp;

		settings.marketSettings.load();
		// noticeFlag 0 means server selection should be offered. Code 36 stores the no-hint box
		// state as this flag.
		if (settings.marketSettings.noticeFlag == 0) {
			TradeSettings.showServerSelect = true;
		} else {
			TradeSettings.showServerSelect = false;
		}
		if (client == null) {
			client = new QuoteProcess();
			((CrashApplication)getApplication()).attachClient(client);
		}
		// The settings' connector and the client share one auth connection; handleCode code 64
		// connects through it.
		settings.connector = client.authConnection;
		// 获取 资源 文件中 关于 更新 时间
		version = getResources().getString(R.string.app_updateTime);
		// A new resource version resets firstRun, so bindViews redoes the first-run font sizing.
		// Automatic login is skipped on that launch, because its check runs before firstRun is set
		// back to 1.
		if (!settings.marketSettings.version.equals(version)) {

			settings.marketSettings.firstRun = 0;
		}
		TradeSettings.errorText = getResources().getString(R.string.app_name);

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadLayout();

		JMain.appTitle = getString(R.string.app_name);
		// Bootstrap.init runs with 1 and then 2. Any exception is printed and swallowed, so the
		// login screen still appears.
		try {
			

			Bootstrap.init(1);

			Bootstrap.init(2);

		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Builds a fresh popup and adds one item so the menu is not empty and can open;
		// onMenuOpened then shows the popup instead.
		this.initMenu(); 
		menuAdapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu); 
	}
	

	@Override
	public void onDestroy() {
		// Drops the settings reference. exitApp also calls this method directly before finishing.
		this.settings = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)  {
		boolean handled = true;
		// Back is always consumed here, so the default finish never runs; other keys go to the
		// superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			// With the login form hidden, Back cancels the current stage. It resets the auth
			// connection, returns to the form, marks the form as restored and saves autoLogin as
			// 0, so the next start does not log in automatically.
			if (this.loginForm.getVisibility() == View.GONE) {
				client.authConnection.reset();
				loginForm.setVisibility(View.VISIBLE);
				serverSelectLayout.setVisibility(View.GONE);
				loggingInLayout.setVisibility(View.GONE);
				loginInProgress = false;
				layoutReady = true;
				loginFormRestored = true;
				serverSelectShown = false;
				settings.marketSettings.autoLogin = 0;
				settings.marketSettings.save();
			} else {

				// On the login form, Back stores the auto-login box state before asking whether to
				// exit.
				this.settings.marketSettings.autoLogin = 
						(this.autoLoginBox.isChecked() ? 1 : 0); 
				settings.marketSettings.save();
				confirmExit();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);

		}
		return handled;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu(); 
		menuAdapter.notifyDataSetChanged();
		// Toggles the popup at the bottom left, raised by the button height. Returning false keeps
		// the system menu from opening.
		if (menuPopup != null)	{
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation((View) findViewById(R.id.mainb), 
						Gravity.BOTTOM | Gravity.LEFT, 0, ViewConfig.buttonHeight );
			}
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The no-hint box is set to the inverse of showServerSelect.
		if (TradeSettings.showServerSelect) {
			noHintBox.setChecked(false);
		} else {
			noHintBox.setChecked(true);
		}
	}

	/*
	 * 如果是一个自动登陆过程或服务器选择过程则在返回的时候重新开始
	 */
	/**
	 * 当屏幕发生旋转（切换横向/竖向）时会调用该函数
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		this.hideKeyboard(); // 更改 Activity 布局时 隐藏 键盘
		// Entries, texts and box states are captured first, because loadLayout re-inflates every
		// view and bindViews refills them from settings.
		savedStatus = this.text; 
		String user = nameInput.getText().toString();
		String pass = passwordInput.getText().toString();
		boolean nohint = noHintBox.isChecked();
		boolean savepass = savePasswordBox.isChecked();
		boolean autologin = autoLoginBox.isChecked();

		// Cleared before reloading so bindViews does not start automatic login again.
		this.initialLayout = false;

		super.onConfigurationChanged(newConfig);
		loadLayout();

		// These checks run in order and later ones win: server selection over logging in over the
		// restored login form. If none is set, the layout's default visibility stays.
		if (loginFormRestored) {
			loginForm.setVisibility(View.VISIBLE);
			serverSelectLayout.setVisibility(View.GONE);
			loggingInLayout.setVisibility(View.GONE);
		}

		if (loginInProgress) {
			loginForm.setVisibility(View.GONE);
			serverSelectLayout.setVisibility(View.GONE);
			loggingInLayout.setVisibility(View.VISIBLE);
		}

		if (this.serverSelectShown) {
			loginForm.setVisibility(View.GONE);
			serverSelectLayout.setVisibility(View.VISIBLE);
			loggingInLayout.setVisibility(View.GONE);
			fillServerList();
		}

		// Puts back what the user typed, the status texts and the box states over the values
		// bindViews loaded.
		nameInput.setText(user);
		passwordInput.setText(pass);
		
		text = savedStatus;
		statusText.setText(pendingText);
		messageText.setText(lastMessage);
		loggingInName.setText(savedUser);
		noHintBox.setChecked(nohint);
		savePasswordBox.setChecked(savepass);
		autoLoginBox.setChecked(autologin);
	}

	/**
	 * Binds widgets of the layout just set, fills them from settings, applies first-run values and
	 * listeners, and may start automatic login. It needs initApp to have set settings and client.
	 */
	private void bindViews() {	

		layoutReady = true;
		loggingInLayout = (TableLayout) findViewById(R.id.layout_logining);
		loginForm = (TableLayout) findViewById(R.id.layout_logintable);
		serverSelectLayout = (TableLayout) findViewById(R.id.layout_selectsever);
		statusText = (TextView) findViewById(R.id.tvlogining);
		messageText = (TextView)findViewById(R.id.tv_message);
		loggingInName = (TextView) findViewById(R.id.tv_loginingname);
		aboutButton = (Button) findViewById(R.id.btnabout);
		setupButton = (Button) findViewById(R.id.btnsetup);
		loginButton = (Button) findViewById(R.id.btnLogin);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		selectBestButton = (Button) findViewById(R.id.btn_selectbest);
		setupButton = (Button) findViewById(R.id.btnsetup);
		drawerHeightView = (ImageView) findViewById(R.id.getdrawerheight);
		nameInput = (EditText) findViewById(R.id.loginName);
		passwordInput = (EditText) findViewById(R.id.loginPwd);
		// Inputs are filled from saved settings before saveType is checked below.
		nameInput.setText(this.settings.marketSettings.userId);
		passwordInput.setText(this.settings.marketSettings.userPassword);
		logoView = (ImageView) findViewById(R.id.ImageView01);

		logoView.post(new LogoLayoutListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);    // 映射 屏幕 分辨率

		ViewConfig.screenWidth = dm.widthPixels;   // 屏幕宽度
		ViewConfig.screenHeight = dm.heightPixels; // 屏幕高度
		serverList = (ListView) findViewById(R.id.lv_selectsever);

		savePasswordBox = (CheckBox) findViewById(R.id.cb_autosave);
		autoLoginBox = (CheckBox) findViewById(R.id.cb_autologin);

		if (this.settings.marketSettings.autoLogin == 0) {
			autoLoginBox.setChecked(false);
		} else {
			autoLoginBox.setChecked(true);
		}

		noHintBox = (CheckBox) findViewById(R.id.cb_nothint);

		// saveType 0 means remember the password, so the box is checked. Otherwise the stored user
		// and password are blanked in memory, after the inputs above were already filled.
		if (this.settings.marketSettings.saveType == 0) {
			savePasswordBox.setChecked(true);
		} else {
			this.settings.marketSettings.userId = "";
			this.settings.marketSettings.userPassword = "";
		}

		// The no-hint box starts unchecked only when the first run is done and server selection is
		// enabled.
		if (settings.marketSettings.firstRun == 1 && TradeSettings.showServerSelect) {
			noHintBox.setChecked(false);
		} else {
			noHintBox.setChecked(true);
		}

		savePasswordBox.setOnCheckedChangeListener(new SavePasswordListener(this));

		autoLoginBox.setOnCheckedChangeListener(new AutoLoginListener(this));

		nameInput.setMaxWidth(passwordInput.getWidth());

		if (savedUser != null) {
			nameInput.setText(savedUser);
		}

		if (savedPassword != null) {
			passwordInput.setText(savedPassword);
		}

		findViewById(R.id.loginLbl4).setVisibility(View.GONE);

		// Automatic login needs autoLogin 1, a completed first run and the layout from onCreate.
		// validateAndSave returns false for valid input; only then does the logging-in panel show
		// and the login request go out with the captured credentials.
		if (settings.marketSettings.autoLogin == 1 && settings.marketSettings.firstRun == 1 && this.initialLayout) {
			savedUser = nameInput.getText().toString();
			savedPassword = passwordInput.getText().toString();
			loggingInName.setText(savedUser);

			if (!validateAndSave()) {
				this.loginInProgress = true;
				loginForm.setVisibility(View.GONE);
				loggingInLayout.setVisibility(View.VISIBLE);
				client.authConnection.login(savedUser, savedPassword);
			}
		}

		// First run only: font size is chosen from the shorter screen side. For example, 720 by
		// 1280 gives 720 and size 3, a short side of 400 gives 0, and 240 gives 1. firstRun
		// becomes 1 in memory and is kept when marketSettings is next saved.
		if (settings.marketSettings.firstRun == 0) {
			int shortSide = ViewConfig.screenWidth;
			if (ViewConfig.screenWidth > ViewConfig.screenHeight) {
				shortSide = ViewConfig.screenHeight;
			}
			settings.marketSettings.firstRun = 1;

			if (shortSide >= 480) {
				this.settings.marketSettings.fontSize = 3;
			} else if (shortSide >= 320 && shortSide < 480) {
				this.settings.marketSettings.fontSize = 0;
			} else {
				this.settings.marketSettings.fontSize = 1;
			}
		}

		// The margin is a tenth of the shorter side, e.g. 480 by 800 gives 48;
		// computeScreenMetrics subtracts it.
		ViewConfig.marginSize = (ViewConfig.screenHeight < ViewConfig.screenWidth ? ViewConfig.screenHeight : ViewConfig.screenWidth) / 10;

		nameInput.setOnClickListener(new NameClickListener(this));
		passwordInput.setOnClickListener(new PasswordClickListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener(this)); 

		selectBestButton.setOnClickListener(new SelectBestClickListener(this));

		setupButton.setOnClickListener(new SetupClickListener(this));

		aboutButton.setOnClickListener(new AboutClickListener(this));
	}

	private void confirmExit() {
		LoadingDialog.dismiss(); 

		new AlertDialog.Builder(this)
		.setIcon(null)
		.setTitle(R.string.app_name)
		.setMessage("您确定退出吗？")
		.setNegativeButton("取消", new ExitCancelListener(this))
		.setPositiveButton("确定", new ExitConfirmListener(this))
		.show();
	}

	private void initMenu() {
		// A new inflater, view and popup are built on every call, so the adapter and listeners are
		// attached again each time.
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.layout_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_menu_frame));
		menuPopup.setFocusable(true); 
		menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange); // 菜单 
		menuGrid.setAdapter(menuAdapter); 
		menuGrid.setOnKeyListener(new MenuKeyListener(this));
		menuGrid.setOnItemClickListener(new MenuItemListener(this));

	}

	/**
	 * Returns true when the input is invalid, so callers go ahead on false.
	 */
	final boolean validateAndSave() {
		boolean invalid = false;

		String userName = nameInput.getText().toString();
		String pw = passwordInput.getText().toString();

		// An empty name or password posts a message through ActivityRelay and changes no settings.
		if (userName.equals("") || pw.equals("")) {
			ActivityRelay.setText("用户名或密码不能为空！");
			invalid = true;
		} else {
			String[] addresses = getResources().getStringArray(R.array.serverIP);
			String port = getResources().getString(R.string.serverPort);
			String[] serverNames = this.getResources().getStringArray(R.array.serverName);

			int knownHosts = 0;
			if (addresses != null) {
				knownHosts = addresses.length;
			}

			// 随机 打乱 服务器 顺序
			if (knownHosts > 1) {
				
				// Each slot swaps with a random slot, moving address and name together so index i
				// still pairs them. The first address after shuffling becomes both the primary and
				// the login address.
				Random rand = new Random();
				for (int i = 0; i < knownHosts; i++) {
					int other = rand.nextInt(knownHosts);
					String tempAddress = addresses[i];
					String tempName = serverNames[i];
					addresses[i] = addresses[other];
					serverNames[i] = serverNames[other];
					addresses[other] = tempAddress;
					serverNames[other] = tempName;
				}
			}
			String savedIp = addresses[0];

			CheckBox savePasswordBox = 
					(CheckBox) findViewById(R.id.cb_autosave);
			CheckBox autoLoginBox = 
					(CheckBox) findViewById(R.id.cb_autologin);

			// The shuffled lists and the port are published through TradeSettings for other code.
			TradeSettings.hostList = addresses;
			TradeSettings.hostListPort = port;
			TradeSettings.serverPort = port;
			TradeSettings.hostListNames = serverNames;

			// saveType 0 keeps the password and 1 stores an empty one; the user name is stored
			// either way.
			int saveType = 0;
			if (savePasswordBox.isChecked()) {
				saveType = 0;
			} else {
				saveType = 1;
			}

			int autologin = 0;
			if (autoLoginBox.isChecked()) {
				autologin = 1;
			} else {
				autologin = 0;
			}

			// Compared before userId is overwritten below. This method sets sameUser true but
			// never back to false.
			if (this.settings.marketSettings.userId.equals(userName)) { 
				TradeSettings.sameUser = true;
			}

			if (saveType == 0) {
				settings.marketSettings.userId = userName;
				settings.marketSettings.userPassword = pw;
				settings.marketSettings.saveType = saveType;
				settings.marketSettings.autoLogin = autologin;
			} else {
				settings.marketSettings.userId = userName;
				settings.marketSettings.userPassword = "";
				settings.marketSettings.saveType = saveType;
				settings.marketSettings.autoLogin = autologin;
			}

			// The client receives the password even when it is not saved.
			client.userName = userName;
			client.password = pw;
			TradeSettings.primaryAddress = savedIp;
			TradeSettings.loginAddress = savedIp; }
		return invalid;
	}

	@SuppressWarnings("unchecked")
	private void fillServerList() {
		// Rebuilds the adapter from the client's server names on each call, replacing the previous
		// one.
		int numServers = client.qtServers.length;
		serverAdapter = new ArrayAdapter(this, R.layout.quoteserverlist);
		for (int i = 0; i < numServers; i++) {
			serverAdapter.add(String.valueOf(client.qtServers[i].name));
		}
		this.serverList.setAdapter(serverAdapter);
		// A cache colour hint of 0 keeps the list background transparent while scrolling.
		serverList.setCacheColorHint(0);
		serverList.setOnItemClickListener(new ServerItemClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Static helpers let listeners in this package change these flags.
	 */
	static void clearServerSelect(JMain main) {
		main.serverSelectShown = false;
	}

	static void resetFirstLoginAttempt(JMain main) {
		main.firstLoginAttempt = true;
	}

	/**
	 * Ends the whole process, not just this activity.
	 */
	public final void exitApp() { 
		this.onDestroy();
		
		this.finish();
		
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	/**
	 * Indices follow menuTitles: 0 opens setup, 1 opens about, 2 opens the help page in a browser
	 * and 3 asks to exit. Any other index does nothing.
	 */
	protected final void onMenuItem(final int index) {
		switch (index) {
		case 0: {
			Intent localIntent = new Intent();
			localIntent.setClass(this, JHqLoginSetup.class);
			startActivity(localIntent);
			break;
		}
		case 1: {
			Intent localIntent = new Intent();
			localIntent.setClass(this, JProductAbout.class); 
			startActivity(localIntent);
			break; 
		}
		case 2: {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://wap.example/Android.html")));
			break;
		}
		
		case 3: {
			confirmExit(); 
			break;
		}
		}
	}

	@Override
	public final void handleCode(final int code) {
		// Non-empty text is remembered in lastMessage before any case runs, so rotation can show
		// it again.
		if (!"".equals(this.text)) { this.lastMessage = this.text; }
		switch (code) {
		 // Code 2 offers exit or upgrade alongside the current text.
		 case 2: {
			 new AlertDialog.Builder(this)
			 .setIcon(null)
			 .setTitle(R.string.app_name)
			 .setMessage(this.text)
			 .setNegativeButton("退出", new ExitConfirmListener(this))
			 .setPositiveButton("升级", new UpdateListener(this))
			 .show();
			 break;
		 }
		 // Codes 37 and 85 both show the current text with an OK button.
		 case 37: {

			this.showOkDialog(this);

			break;
		 }
		 case 85: 
		 {
			 this.showOkDialog(this);
			 break;
		 }
		 // Code 64 reconnects the auth connector, and only the first time after a reset does it
		 // show a dialog. That dialog is a plain failure message when no socket exists, otherwise
		 // a choice to retry with the last successful login.
		 case 64:
		 {
		
			 TradeSettings.quoteApp.connector.connect();

			 if (this.firstLoginAttempt) {
				 this.firstLoginAttempt = false;
				
				 if (TradeSettings.quoteApp.connector.socketConnection == null) {
					 this.showMessageDialog(this, "认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
				 } else {
					 new AlertDialog.Builder(this)
					 .setIcon(null)
					 .setTitle("系统提示")
					 .setMessage("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。")
					 .setNegativeButton("取消", new MessageDialogListener(this))
					 .setPositiveButton("确定", new RetryLoginListener(this))
					 .create()
					 .show();
				 }
			}

			break;
	     }
		 // Code 1365 shows the text in the message line and keeps it for rotation.
		 case 1365: 
		 {
			 this.messageText.setText(this.text);
			 this.savedStatus = this.text;
			 break;
		 }
	
		 // Code 49 shows pendingText, which sendText fills only for this code, and attaches the
		 // cancel listener again.
		 case 49: 

			this.cancelButton.setOnClickListener(new CancelClickListener(this));
			this.statusText.setText(this.pendingText);
			this.savedStatus = this.text;

			break;
		  case 81: //行情会话 没有 连接上

			this.showMessageDialog(this, "行情服务器连接失败,可能原因：您网络不稳定。");

			break;
		  case 3: //行情会话 服务器 选择界面 处理

			// The server panel shows only when selection is enabled and the layout is bound, but
			// the list is filled and the best-server button enabled in every case.
			if ((TradeSettings.showServerSelect) && (this.layoutReady)) {
				this.loginForm.setVisibility(View.GONE);
				this.serverSelectLayout.setVisibility(View.VISIBLE);
				this.loggingInLayout.setVisibility(View.GONE);
				this.serverSelectShown = true;
			}
			this.selectBestButton.setEnabled(true);
			this.fillServerList();

			break;
		  case 36: // 登录成功

			// Drawer and button heights are read from the laid-out views, then copied with the
			// other ViewConfig values into the saved view config.
			ViewConfig.portDrawerHeight = drawerHeightView.getBottom();
			ViewConfig.buttonHeight = cancelButton.getHeight();
			this.messageText.setText("登录成功...");

			settings.marketSettings.version = version;

			// The no-hint box is saved as noticeFlag, which initApp reads on the next start.
			this.settings.marketSettings.noticeFlag = (this.noHintBox.isChecked() ? 1 : 0);

			settings.marketSettings.save();

			this.settings.viewConfig.marginSize = ViewConfig.marginSize;
			this.settings.viewConfig.btnHeight = ViewConfig.buttonHeight;
			this.settings.viewConfig.buttonPortDrawerHeight = ViewConfig.portDrawerHeight;
			this.settings.viewConfig.contentTop = ViewConfig.contentTop;
			this.settings.viewConfig.orientation = ViewConfig.orientation;
			this.settings.viewConfig.screenHeight = ViewConfig.screenHeight;
			this.settings.viewConfig.screenWidth = ViewConfig.screenWidth;
			this.settings.viewConfig.statusBarHeight = 
					ViewConfig.statusBarHeight;
			this.settings.viewConfig.titleBarHeight = 
					ViewConfig.titleBarHeight;

			this.settings.viewConfig.save();

			// Only an in-progress login moves on to the market view, after which this activity
			// finishes.
			if (this.loginInProgress) {			
				JMain.active = true;
				Intent localIntent = new Intent();
				localIntent.setClass(this, JMarketView.class);
				startActivity(localIntent);
				this.settings = null;				
				finish();
			}

			break;
		}
	}

}

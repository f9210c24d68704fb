/*
 * Drives the trade login screen: it fills the form from saved account settings and the server
 * list, reacts to numeric status codes in handleCode, and moves to the trading or market screen
 * when done. onCreate and onConfigurationChanged both load the layout that matches the
 * orientation, then call bindViews before setupLoginForm, because setup uses the bound views.
 * handleCode reads the loginInProgress and reconnectPending flags to decide whether a code still
 * applies. The screen closes and resets the shared trade session on entry and again when login
 * fails.
 */
package com.obtavia.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garsanex.core.QuoteProcess;
import com.brilaria.cache.TradeSession;
import com.util.DialogHelper;
import com.util.LoadingDialog;
import com.util.TradeSettings;
import com.view.ActivityInterface;
import com.view.ActivityRelay;
import com.view.Service.CrashApplication;
import com.view.Service.SuspendService;
import com.view.android.xinhuadazong.R;
import com.view.market.JMarketView;

public class JTradeLogin extends ActivityInterface {

    /**
     * Static reference to the latest instance, assigned in onCreate right after this class is
     * registered with SuspendService.
     */
    private static JTradeLogin instance = null;

    EditText nameInput = null;  
    /**
     * savedName and savedPwd carry the field text across the layout swap in
     * onConfigurationChanged, because setupLoginForm resets both inputs.
     */
    private String savedName = null;  
    
    EditText pwdInput = null;  
    private String savedPwd = null;  
    CheckBox autoSaveCheckBox = null;  
    
    /**
     * Starts at -1 and is replaced by the iType extra in onCreate; the values -100 and -99 each
     * cause a message to be relayed with code 34841.
     */
    private int loginType = -1;  
    
    TextView statusText = null;  
    Button loginButton = null;  
    Button backButton = null; 
    
    Spinner serverSpinner = null;  
    
    
    /** 
     * 设置输入框和下拉框可用状态 
     * @param enabled 
     */
    void setInputsEnabled(boolean enabled) {  
        // Only the inputs and the spinner change here; the login and back buttons are switched by
        // visibility in handleCode and onConfigurationChanged instead.
        nameInput.setEnabled(enabled);  
        pwdInput.setEnabled(enabled);  
        autoSaveCheckBox.setEnabled(enabled);  
        serverSpinner.setEnabled(enabled);   
    }  
  
    private void hideSoftKeyboard() {  
        // Each field loses focus and hides the keyboard with its own window token, so the keyboard
        // closes whichever field held it.
        nameInput.clearFocus();  
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))  
              .hideSoftInputFromWindow(nameInput.getWindowToken(), 0);  
        pwdInput.clearFocus();  
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))  
              .hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);  
    }  
  
    /** 
     * 绑定   控件
     */
    private void bindViews() {  
        // Must run after setContentView, since the ids are looked up in the current layout; an id
        // missing from that layout leaves its field null.
        nameInput = (EditText)findViewById(R.id.loginName);  
        pwdInput = (EditText) findViewById(R.id.loginPwd);  
        loginButton = (Button) findViewById(R.id.btnLogin);  
        backButton = (Button) findViewById(R.id.btnBack);  
        statusText = (TextView) findViewById(R.id.tvlogintrade);  
        serverSpinner = (Spinner) findViewById(R.id.loginSpinnerServer);  
    }  
   
  
    /** 
     * 设置登录窗界面  Button  EditText 效果 
     */
    private void setupLoginForm() {  
        // Any exception, for example from a null server list, is only logged and can leave the
        // form half set up, possibly without button listeners.
        try {  
            // The checkbox is bound here rather than in bindViews, so it is set only when
            // setupLoginForm runs.
            autoSaveCheckBox = (CheckBox) findViewById(R.id.cb_autosave);  
            TradeSettings.quoteApp.accountStore.load();  
            // With saveType 0 the stored login id is kept and the box is ticked; any other value
            // blanks the stored id, so the name field starts empty.
            if (0 == TradeSettings.quoteApp.loginConfig.saveType) {  
                autoSaveCheckBox.setChecked(true);  
            } else {  
                TradeSettings.quoteApp.accountStore.tradeLoginId = "";  
            }  
            String[] servers = QuoteProcess.instance.tradeServerNames;
            nameInput.setText(TradeSettings.quoteApp.accountStore.tradeLoginId);  
            // The password is always blank after setup; onConfigurationChanged puts the typed
            // value back afterwards.
            pwdInput.setText("");  
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);  
            for (int i = 0; i < servers.length; i++) {  
                adapter.add(servers[i]);  
            }  
          
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
            serverSpinner.setAdapter(adapter);  
            // Clamps a stale saved index to the last server, for example 3 servers and a saved 5
            // gives selection 2.
            if (TradeSettings.quoteApp.loginConfig.tradeSelection > (servers.length - 1)) {  
                TradeSettings.quoteApp.loginConfig.tradeSelection = (servers.length - 1);  
            }  
            serverSpinner.setSelection(TradeSettings.quoteApp.loginConfig.tradeSelection);  
          
            loginButton.setOnClickListener(new LoginClickListener(this));      
             backButton.setOnClickListener(new CancelLoginListener(this));  
        }catch (Exception e){
			Log.e("JTradeLogin", "", e);
		}
    }  

   
    @Override  
    public final void openActivity(Class activityClass) { 
    	// Dismisses the loading dialog and starts the given activity with title and context "1"
    	// and iType -1000. It then finishes this screen, so Back does not return here.
    	LoadingDialog.dismiss();
        Intent intent = new Intent();  
        Bundle bundle = new Bundle();  
        bundle.putString("title", "1");  
        bundle.putString("context", "1");  
        bundle.putInt("iType", -1000);  
        intent.putExtras(bundle);  
        intent.setClass (this,activityClass);
        startActivity(intent);  
        finish();
    }  
    
    boolean loginInProgress = false;
    
    private AlertDialog errorDialog = null;  
  
  
    TradeSession tradeSession = null;
    
    boolean reconnectPending = false;
        //交易处理信息
    @Override
    public final void handleCode(int code) { 
        
        switch (code) {  
        case 64:
            // 连接失败时询问是否重连
            if (loginInProgress && reconnectPending) {  
                // Only one dialog is shown at a time, so a repeated code 64 while the dialog is
                // visible is ignored.
                if ((errorDialog == null) || (!errorDialog.isShowing())) {  
                    errorDialog = new android.app.AlertDialog.Builder(this)  
                                          .setTitle("错误")  
                                          .setMessage("连接服务器失败，是否退出重新验证？")  
                                          .setNegativeButton("重连", new LoginRetryListener(JTradeLogin.this))  
                                          .setPositiveButton("取消", new LoginFailListener(JTradeLogin.this))  
                                          .setCancelable(false)  
                                          .create();  
                    errorDialog.show();  
                } 
            }  
            break;  
        case 34821:
            // 登录成功，进入交易界面
            {
            	// Clearing both flags makes any later code a no-op, since every other branch
            	// checks loginInProgress.
            	loginInProgress = false;
            	reconnectPending = false;
            	DialogHelper.showToast(this, "登录成功！");  
            	// Saving before leaving lets the load call in setupLoginForm restore the login id
            	// next time.
            	TradeSettings.quoteApp.accountStore.save();  
            	LoadingDialog.dismiss();
            	Intent intent = new Intent();  
                Bundle bundle = new Bundle();  
                bundle.putString("title", "");  
                bundle.putString("context", "");  
                bundle.putInt("iType", -1);  
                intent.putExtras(bundle);  
                // Opens the trading screen with empty title and context and iType -1, then
                // finishes this one.
                intent.setClass(JTradeLogin.this, JTradeActivity.class);  
                startActivity(intent);  
                finish();
                break;
            }
        case 34840:
        case 100002:
            // 登录失败，恢复输入
            if (loginInProgress) {  
                TradeSettings.isDemo = false;  
                // For 100002 the status keeps this fixed hint; for 34840 it is overwritten by the
                // text value, which is also shown in the server notice.
                statusText.setText("请设置网络");  
                if (code == 34840) {  
                    statusText.setText(text);  
                }
	            backButton.setVisibility(View.GONE);
	            loginButton.setVisibility(View.VISIBLE);
	            setInputsEnabled(true);
                DialogHelper.showTradeServerNotice(JTradeLogin.this, text);  
                // Closes the application's trade session connection, marks it logged out and
                // resets the shared login info before another attempt.
                CrashApplication app = (CrashApplication) this.getApplication();  
                app.getTradeSession().connection.close();  
                app.getTradeSession().loggedIn = false;
                TradeSession.getLoginInfo().reset();
            	reconnectPending = false;
            }  
            break;  
        case 100000:   
            // Progress messages are shown only while a login is in progress.
            if (loginInProgress) {  
                statusText.setText("正在验证账号密码... ");  
            }  
            break;    
        case 100001:  
            if (loginInProgress) {  
                statusText.setText("验证失败，重新验证...");  
            }  
            break;    
		default:
			break;
        }  
    }
    
  
   	
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
    	super.onConfigurationChanged(newConfig);  
    	hideSoftKeyboard();  
		// Captures status, field values, the checkbox and the spinner position before
		// setContentView replaces the views, because setupLoginForm would reset name, password and
		// selection.
		String status = statusText.getText().toString();  
		savedName = nameInput.getText().toString();  
		savedPwd = pwdInput.getText().toString();  
		boolean bSave = autoSaveCheckBox.isChecked();  
		int serverPosition = serverSpinner.getSelectedItemPosition();  
		
        // Orientation is read from the resources rather than from newConfig; any value other than
        // portrait or landscape keeps the old views and layout.
        int ori = getResources().getConfiguration().orientation;  
  
        if (ori == Configuration.ORIENTATION_PORTRAIT) {  
            setContentView(R.layout.layout_tradelogin);  
            bindViews();  
            setupLoginForm();  
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {  
            setContentView(R.layout.layout_land_tradelogin);  
            bindViews();  
            setupLoginForm();  
        }  
        //加载保存变量  
        nameInput.setText(savedName);  
        pwdInput.setText(savedPwd);  
        autoSaveCheckBox.setChecked(bSave);  
        serverSpinner.setSelection(serverPosition);  
        statusText.setText(status);  
        // Restores the in-progress button state, back visible and login hidden, which the failure
        // branch of handleCode reverses.
        if (loginInProgress) {  
        	backButton.setVisibility(View.VISIBLE);
        	loginButton.setVisibility(View.GONE);  
        }  
      
    }  
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 
		 int ori = getResources().getConfiguration().orientation;  
		  
        if (ori == Configuration.ORIENTATION_PORTRAIT) {  
            setContentView(R.layout.layout_tradelogin);  
            bindViews();  
            setupLoginForm();  
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {  
        	setContentView(R.layout.layout_land_tradelogin);  
            bindViews();  
            setupLoginForm(); 
        }
	        		//登录窗口界面 
	        		Bundle extras = this.getIntent().getExtras(); 
	        		// Without extras, loginType stays -1 and the text value is left as it was.
	        		if (extras != null) { 
	                // 获取Intent传来的参数  
	        			text = extras.getString("context");  
	        			loginType = extras.getInt("iType");
	        		} 
	        		 
	                // Sets the autoLogin flag and registers this screen as the active class before
	                // the session is reset.
	                TradeSettings.autoLogin = true; 
	 
	                SuspendService.instance.setActiveClass(JTradeLogin.class);
	                instance = this;  
	                
	               
		             // -100 relays the passed context text with code 34841; -99 relays a fixed
		             // password-changed notice with the same code.
		             if(-100 == loginType) {  
		            	 ActivityRelay.sendText(text,34841);
		             }
		             
		             if(-99 == loginType) {  
			            	 String message = "密码修改成功，请重新登录。";
			            	 ActivityRelay.sendText(message,34841);
			             }
		             // Any open connection on the market view's session is closed before the
		             // session is deactivated and reset; this activity keeps a reference to that
		             // same session object.
		             if(JMarketView.instance.tradeSession.connection != null){  
		            	 JMarketView.instance.tradeSession.connection.close();  
		             }
		            
		             tradeSession = JMarketView.instance.tradeSession;
		             JMarketView.instance.tradeSession.active = false;  
		             JMarketView.instance.tradeSession.resetSession();
		             
		             TradeSession.getLoginInfo().reset();

		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();  
		// Registers this screen again as the active class when the user returns, as onCreate does.
		SuspendService.instance.setActiveClass(JTradeLogin.class);
	}
	
	
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears lastErrorCode, goes to the market view through openActivity, which finishes
		// this screen, and resets QuoteProcess state; returning true consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {  
			TradeSettings.lastErrorCode = 0;  
            onDestroy();  
            openActivity(JMarketView.class);
            QuoteProcess.instance.resetState();
            return true;
        }  
        return super.onKeyDown(keyCode, event);  
	}
	
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	 // Any touch that reaches the activity hides the keyboard before the default handling
    	 // runs.
    	 hideSoftKeyboard();  
		return super.onTouchEvent(event);
	}
	
	

}

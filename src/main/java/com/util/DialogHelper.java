/*
 * Shows the app's alert dialogs and one reused toast from static methods, so any screen can report
 * a kick-off, a lost quote or trade connection, a server notice or a connection error. Each dialog
 * is built on the passed context and hands its button to its own listener class, which carries the
 * follow-up action. The toast, the last message and the last time sit in static fields shared by
 * all callers, so each call changes what the next one sees. The connection error text depends on
 * TradeSettings.loggedIn.
 */
package com.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.view.android.xinhuadazong.R;

public final class DialogHelper {
	private static Context appContext = null;
	
    /**
     * One toast serves every call, so a new message replaces the visible text instead of stacking
     * another toast.
     */
    private static Toast toast = null;
    
    /**
     * Starts empty rather than null, so the equals check in showToast works on the first
     * comparison.
     */
    private static String lastMessage = "";
    
    private static long lastShownTime = 0;
    
    private static long currentTime;
    
    /**
     * The back key can close this dialog without running KickedOkListener, since it is not marked
     * uncancelable.
     */
    public static void showKickedDialog(Context context) {
    	// 弹出被踢线提示信息
    	new AlertDialog.Builder(context)
    	.setTitle(R.string.app_name)
    	.setMessage("您目前已被踢线，请重新登录！")
    	.setPositiveButton("确定", new KickedOkListener()).show();
    }
    
    /**
     * 
     * @param context
     *            实例
     * @param sMessage
     *            提示信息
     */
    public static void showToast(Context context, String sMessage) {
        // The first call creates the toast with the application of this context, so the kept toast
        // holds no screen, and pins it to the top, 200 px down. Later calls keep that position.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), sMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
            lastShownTime = System.currentTimeMillis();
        } else {
        	currentTime = System.currentTimeMillis();
        	// A repeated message only shows the toast again, without resetting its text.
        	if (lastMessage.equals(sMessage)) {
        		if (currentTime - lastShownTime > 0) {
        			toast.show();
        		}
        	} else {
        		// A null message is recorded as "null", so lastMessage never becomes null.
        		lastMessage = sMessage == null ? "null" : sMessage; 
        		toast.setText(sMessage);
        		toast.show();
        	}
        }
        lastShownTime = currentTime;
    }
    
    /**
     * 弹出行情连接断开提示信息
     * 
     * @param context
     */
    public static void showQuoteDisconnectDialog(Context context) {
        // Because it cannot be cancelled, the user must pick exit or reconnect, so one of the two
        // listeners runs.
        new AlertDialog.Builder(context).setTitle(R.string.app_name)
                .setMessage("您目前已与行情服务器断开连接，点击重连将保持当前状态重新连接网络，请稍后！")
                .setNegativeButton("退出", new QuoteExitClickListener())
                .setPositiveButton("重连", new ReconnectClickListener())
                .setCancelable(false).show();
    }
    
    /**
     * 弹出服务器公告信息
     * 
     * @param context
     */
    public static void showTradeServerNotice(Context context, String serverNotice) {
        new AlertDialog.Builder(context).setIcon(null).setTitle(
                "交易服务器提示").setMessage(serverNotice).setNegativeButton(
                        "确定", new ServerNoticeOkListener()).show();
    }
    
    /**
     * 弹出交易连接断开提示信息
     * 
     * @param context
     */
    public static void showTradeDisconnectDialog(Context context) {
    	new AlertDialog.Builder(context).setTitle(R.string.app_name)
    	.setMessage("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！").setNegativeButton(
    			"退出交易", new TradeExitClickListener()).setPositiveButton("重连",
    					new TradeReconnectClickListener()).setCancelable(
    							false).show();
    }
    
    /**
     * 弹出服务器公告提示信息.
     * 
     * @param context
     * @param alertText
     */
    public static void showServerAlert(Context context, String alertText) {
        new AlertDialog.Builder(context).setIcon(null).setTitle(
                "交易服务器提示").setMessage(alertText).setNegativeButton(
                        "确定", new ServerAlertCloseListener()).show();
    }
    
    /**
     * 弹出连接错误信息
     * 
     * @param context
     */
    public static void showConnectionErrorDialog(Context context) {
        // For example, with loggedIn false the user sees only the network-settings hint; once
        // logged in, four possible causes are listed.
        String errorMessage = "通讯中断，可能原因：\n1、网络设置不正确\n2、网络信号不好\n3、登录用户名或密码错误\n4、服务器连接已满。\n请重新登录！";
        if (!TradeSettings.loggedIn) {
            errorMessage = "不能正常连接，请检查网络设置！";
        }
        new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(
                errorMessage).setNegativeButton("退出",
                        new ExitConnectionListener()).show();
    }
}

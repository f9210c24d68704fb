/*
 * Shows the trading menu as a list of three fixed labels and hosts the change-password dialog. The
 * constructor calls onShow so the list exists as soon as the panel does, and item clicks go to a
 * MenuItemClickListener built with this panel. update forwards event 204 to productListPanel once
 * that field has been assigned. The dialog helper wires a ChangePasswordListener and a
 * DialogDismissListener to its two buttons, handing them the panel, the inputs and the dialog.
 */
package com.obtavia.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.cache.TradeSession;
import com.view.android.xinhuadazong.R;

/**
 * 交易系统菜单面板
 */
public final class DealerMenuPanel extends BaseTradePanel 
{
	/** 交易条目菜单 */
	private static final String[] menuItems =
	{
        "商品信息",
        "修改密码",
        "注销"
	};
	/** 菜单列表 */
	private ListView dealerList	= null;
	
	/**
	 * Package-private and left null here; update forwards events to it only after it has been
	 * assigned.
	 */
	BaseTradePanel productListPanel	= null;

	/**
	 * 交易系统菜单面板
	 * @param activity			交易系统主视图
	 * @param dealerService		交易服务
	 */
	public DealerMenuPanel(JTradeActivity activity, TradeSession dealerService)
	{
		super(activity, dealerService);
		// The list is built during construction, so getContentView returns it right away.
		onShow();
	}

	/**
	 * 弹出修改密码对话框
	 */
	static void showChangePasswordDialog(DealerMenuPanel panel, Context context, TradeSession dealerService)
	{
		// context must be an Activity, because the cast is needed to reach its layout inflater.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_dialog_changpwd, null);
		TextView titleView = (TextView) view.findViewById(R.id.tvchangepwd);
		titleView.setVisibility(View.VISIBLE);
		EditText currentPwdEdit = (EditText) view.findViewById(R.id.edCurrentPWD);
		EditText newPwdEdit = (EditText) view.findViewById(R.id.edNewPWD);
		EditText checkedPwdEdit = (EditText) view.findViewById(R.id.edCheckedPWD);
		Button modifyBtn = (Button) view.findViewById(R.id.btnpwdmodify);
		Button cancelBtn = (Button) view.findViewById(R.id.btnpwdcancel);
		titleView.setText(R.string.trade_modify_password_title);
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		// Converts 300 dp to pixels for the screen density, for example 450 px at density 1.5, so
		// the dialog has the same physical width on any screen.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, context.getResources().getDisplayMetrics());
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		// Both button listeners receive the panel and the dialog; the modify listener also
		// receives the three password fields and the session.
		modifyBtn.setOnClickListener(new ChangePasswordListener(panel, currentPwdEdit, newPwdEdit, checkedPwdEdit, dealerService, dialog));
		cancelBtn.setOnClickListener(new DialogDismissListener(panel, dialog));
	}

	@Override
	protected final void onShow()
	{
		// The base onShow runs first, and only then is contentView replaced by the inflated list.
		super.onShow();	
		contentView			= inflater.inflate(R.layout.dealer_list, null);
		dealerList			= (ListView) contentView.findViewById(R.id.trade_listview);
		DealerListAdapter adapter = new DealerListAdapter(activity, menuItems);
		dealerList.setAdapter(adapter);
		dealerList.setOnItemClickListener(new MenuItemClickListener(this));
	}
	
	@Override
	public final void update(Object event, int id)
	{
		switch (id)
		{			
			// Only event 204 is handled and passed on with id 0; every other id is ignored.
			case 204:
				if (productListPanel != null)
				{
					productListPanel.update(event, 0);
				}
				break;
		}
	}
	
	@Override
	protected final void refresh()
	{
		// A refresh only switches the panel to mode 21 through setMode.
		setMode(21);
	}
	
	@Override
	public final View getContentView()
	{
		return contentView;
	}
}

/*
 * Handles a click on a menu action by asking the main activity to show the menu page's content
 * view under the stored panel title, with the menu page passed as the action, and then hiding the
 * more button.
 */
package com.obtavia.trade;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	
	private MenuItemClickListener parent;

	/** 所需要跳转并显示的面板标题 */
	private final String panelTitle;

	
	
	ActionClickListener(MenuItemClickListener listener, String title) {
		parent = listener;
		panelTitle = title;		
	}

	
	/**
	 * 动作点击监听器的事件方法
	 * @param view	点击事件关联的view
	 */
	@Override
	public final void onClick(View view) {
		
	// 调用主活动显示指定标题的面板，将该面板的内容填充进去，之后关闭菜单
		parent.menuPage.activity.showViewWithListenerAndAction(parent.menuPage.contentView, panelTitle, null, parent.menuPage);
		parent.menuPage.activity.hideMoreButton();
		
	}
	
}

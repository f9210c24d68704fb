/*
 * Builds the menu array from MarketSmall entries, one SMenu per entry with board id 1, parsing the
 * market id and order from their text.
 */
package com.market.protocol;

import com.market.rights.MarketSmall;

public final class SMenuHead{
	public SMenu[] menus;
	
	public final void loadMenus(MarketSmall[] oMarkets){
		int nLength = oMarkets.length;
		menus = new SMenu[nLength];
		for(int i=0;i < nLength ;i++){
			menus[i] = new SMenu();
			// parseShort throws NumberFormatException for non-numeric or out-of-range text,
			// leaving menus partly filled.
			menus[i].subMenuId = Short.parseShort(oMarkets[i].market);
			menus[i].sortOrder = Short.parseShort(oMarkets[i].marketOrder);
			menus[i].menuName = oMarkets[i].name;
			menus[i].boardId = 1;
			menus[i].boardId = 1;
		}
	}
	
	public final String toString(){
		if(menus != null){
			StringBuffer sb = new StringBuffer();
			sb.append("[SMenuHead]");
			for(int i=0;i<menus.length;++i){
				sb.append(menus[i]);
			}
			sb.append("[/SMenuHead]\n");
			return sb.toString();
		}
		// Without menus, falls back to Object's default text.
		return super.toString();
	}
}

package com.obtavia.trade;

/**
 * DiffSetupView uses extra as its display mode, while HoldEntrustPage ignores it.
 */
public interface DataUpdateListener {
	
	/**
	 * 基于对象类型的数据更新方法
	 * @param data		要更新的数据内容
	 * @param extra		要更新的补充内容值
	 */
	void update(Object data, int extra);
	
}

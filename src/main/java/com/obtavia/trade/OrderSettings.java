/*
 * Plain mutable holder of order settings: numeric fields default to zero, lot limits to -1 and
 * both flags to false.
 */
package com.obtavia.trade;

public final class OrderSettings {
	private int reserved = 0;
	
	public int type = 0;
	
	public int direction = 0;
	
	public int status = 0;
	
	public float unitPrice = 0;
	
	public float stopLossPrice = 0;
	
	public float takeProfitPrice = 0;
	
	public int quantity = 0;
	
	public int minLots = -1;
	public int maxLots = -1;
	
	public boolean isOpen = false;
	public boolean isConfirmed = false;
}

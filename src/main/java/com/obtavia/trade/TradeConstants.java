/*
 * Empty final class with no members; it only declares the type.
 */
package com.obtavia.trade;

public final class TradeConstants {
}

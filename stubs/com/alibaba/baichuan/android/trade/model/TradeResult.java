/*
 * Stand-in for the trade SDK's trade result (an outside SDK no registry here serves).
 * The stand-in never makes one itself: only the real SDK reports trades.
 */
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {

	public ResultType resultType;
}
